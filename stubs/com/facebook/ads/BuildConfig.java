// Stand-in for Facebook Audience Network's BuildConfig: the SDK's version, read by name.
package com.facebook.ads;

public final class BuildConfig {

    public static final String VERSION_NAME = "5.11.0";

    private BuildConfig() {
    }
}
