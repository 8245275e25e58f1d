// Stands in for the Vungle SDK's generated com.vungle.warren.BuildConfig: the SDK version.
package com.vungle.warren;

public final class BuildConfig {

    public static final String VERSION_NAME = "6.4.11";
}
