package com.beldelin.platform.android;

/** A login answer: the user, and the seconds that the user may still play today. */
public class BeldelinEntity {
	private final String userId;
	private final long indulgeTime;

	public BeldelinEntity(String userId, long indulgeTime) {
		this.userId = userId;
		this.indulgeTime = indulgeTime;
	}

	public String getUserId() {
		return userId;
	}

	public long getIndulgeTime() {
		return indulgeTime;
	}
}
