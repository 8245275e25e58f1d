package com.peldetro.sdk.wrapper;

import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.adloader.AdLoader;
import com.peldetro.sdk.adloader.AdLoaderRegistry;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Records the callbacks a reward video or an interstitial gives the game, in order. */
public class AdEvents implements OpenUpRewardVideoAdListener, OpenUpInterstitialAdListener {

    public final List<String> list = new ArrayList<String>();

    public void onVideoAdDisplayed() {
        list.add("displayed");
    }

    public void onVideoAdClicked() {
        list.add("clicked");
    }

    public void onVideoAdClosed() {
        list.add("closed");
    }

    public void onVideoAdDontReward(String message) {
        list.add("dont_reward");
    }

    public void onVideoAdReward() {
        list.add("reward");
    }

    public void onDisplayed() {
        list.add("displayed");
    }

    public void onClosed() {
        list.add("closed");
    }

    public void onClicked() {
        list.add("clicked");
    }

    /** The networks whose ads the unit's loader holds loaded. */
    @SuppressWarnings("unchecked")
    public static Set<String> loaded(AdUnit unit) {
        AdLoader loader = unit == null ? null : AdLoaderRegistry.findLoader(unit);
        return loader == null ? new HashSet<String>() : new HashSet<String>(loader.getCachedIds());
    }
}
