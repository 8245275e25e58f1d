// Stand-in for PlayableAds' BuildConfig: the SDK's version, which the mediation reads by reflection.
package com.sw.playablead.app;

public final class BuildConfig {

    public static final String VERSION_NAME = "2.6.0";
}
