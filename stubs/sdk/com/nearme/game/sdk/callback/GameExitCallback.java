// Stand-in for the vendor SDK's exit callback.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
	void exitGame();
}
