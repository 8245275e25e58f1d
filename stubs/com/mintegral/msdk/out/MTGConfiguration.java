// Stand-in for Mintegral's MTGConfiguration: the SDK's version, which the mediation reads by reflection.
package com.mintegral.msdk.out;

public class MTGConfiguration {

    public static final String SDK_VERSION = "MAL_13.0.41";
}
