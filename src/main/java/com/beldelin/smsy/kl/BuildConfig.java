package com.beldelin.smsy.kl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.heroesofchaos.ggplay.koramgame.eu";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "x86noWorld_eu";
    public static final int VERSION_CODE = 1701747561;
    public static final String VERSION_NAME = "1.121.120501";
    public static final boolean multiDex = false;
    // Fields from product flavor: x86noWorld_eu
    public static final String FLAVOR_x86so = "x86no";
    public static final String FLAVOR_lyname = "world_eu";
}
