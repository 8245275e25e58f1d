// Stand-in for PlayableAds' PlayableRecommendedAd: the entry point of the SDK's recommended ads; init keeps
// the app key, newRdAd/newIlAd hand out a reward or interstitial ad for it.
package com.sw.playablead.app;

import android.content.Context;

public class PlayableRecommendedAd {

    /** The name a test passes to standin.AdNetworks.failLoads to make PlayableAds loads fail. */
    public static final String NETWORK = "playableads";

    private static Context context;
    private static String appKey;

    public static void init(Context context, String appKey, boolean option) {
        PlayableRecommendedAd.context = context;
        PlayableRecommendedAd.appKey = appKey;
    }

    public static PlayableRecommendedRewardAd newRdAd() {
        return new PlayableRecommendedRewardAd();
    }

    public static PlayableRecommendedInterstitialAd newIlAd() {
        return new PlayableRecommendedInterstitialAd(context, appKey, true);
    }
}
