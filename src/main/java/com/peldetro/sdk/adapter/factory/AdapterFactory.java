/*
 * Maps a network name from config to a reward-video adapter for that network. Each branch compares
 * adName with one network's name and asks AdSdkChecker whether that network's SDK is usable. It
 * then returns the adapter, or null when the SDK is not usable. A name that matches no branch also
 * yields null, so callers must treat null as "skip this network" whatever the cause. Because each
 * name is distinct, the order of the branches only matters if two constants ever share a value, in
 * which case the first match wins.
 */
package com.peldetro.sdk.adapter.factory;

import android.content.Context;

import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.ad.info.AdLoader;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adapter.reward.AdColonyRewardAdapter;
import com.peldetro.sdk.adapter.reward.AdmobRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.AdmobNewRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.ApplovinRewardAdapter;
import com.peldetro.sdk.adapter.reward.ChartboostRewardAdapter;
import com.peldetro.sdk.adapter.reward.impl.ChartboostNRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.FacebookRewardAdapter;
import com.peldetro.sdk.adapter.reward.IronSourceRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.MaioRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.MintegralRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.NendRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.PlayableAdsRewardAdapter;
import com.peldetro.sdk.adapter.reward.PlayableInnerRewardAdapter;
import com.peldetro.sdk.adapter.reward.TTRewardAdapter;
import com.peldetro.sdk.adapter.reward.UnityRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.VkRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.VungleRewardAdapter;
import com.peldetro.sdk.adcheck.AdSdkChecker;
import com.peldetro.sdk.strings.AdsConsentKeys;

/**
 * AdLoader factory, return Reward Ad adapter.
 *
 */
public class AdapterFactory extends AdLoader {

    /**
     * equals is called on adName, so a null name throws NullPointerException. The context is
     * passed through unchanged; some adapters, such as AdColony and TT, return null themselves
     * when it is not an Activity.
     */
    @Override
    public BaseAdAdapter loadAd(Context context, String adName) {

        if (adName.equals(AdNetwork.ADMOB_NEW.getNetworkName())) {
            return AdSdkChecker.isAdMobNewAvailable() ? AdmobNewRewardVideoAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.VUNGLE.getNetworkName())) {
            return AdSdkChecker.isVungleAvailable() ? VungleRewardAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.FACEBOOK.getNetworkName())) {
            return AdSdkChecker.isFacebookAvailable() ? FacebookRewardAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.VK.getNetworkName())) {
            return AdSdkChecker.isVkAvailable() ? VkRewardVideoAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.NEND.getNetworkName())) {
            return AdSdkChecker.isNendAvailable() ? NendRewardVideoAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.ADCOLONY.getNetworkName())) {
            return AdSdkChecker.isAdColonyAvailable() ? AdColonyRewardAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.APPLOVIN.getNetworkName())) {
            return AdSdkChecker.isAppLovinAvailable() ? ApplovinRewardAdapter.create(context) : null;
        }

        // These two names are matched against AdsConsentKeys constants rather than AdNetwork
        // entries. They are gated by the isPlayableAdsCoreAvailable checks, so the availability
        // test here does not carry the network's own name.
        if (adName.equals(AdsConsentKeys.MINTEGRAL_NAME)) {
            return AdSdkChecker.isPlayableAdsCoreAvailable() ? MintegralRewardVideoAdapter.create(context) : null;
        }

        if (adName.equals(AdsConsentKeys.TT_NAME)) {
            return AdSdkChecker.isPlayableAdsCoreAvailableAlt() ? TTRewardAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.UNITY.getNetworkName())) {
            return AdSdkChecker.isUnityAvailable() ? UnityRewardVideoAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.MAIO.getNetworkName())) {
            return AdSdkChecker.isMaioAvailable() ? MaioRewardVideoAdapter.create(context) : null;
        }

        // This adapter is obtained through getInstance, while every other branch calls create; its
        // lifetime follows the rules of that method.
        if (adName.equals(AdNetwork.ADMOB.getNetworkName())) {
            return AdSdkChecker.isAdMobAvailable() ? AdmobRewardVideoAdapter.getInstance(context) : null;
        }

        if (adName.equals(AdNetwork.IRONSOURCE.getNetworkName())) {
            return AdSdkChecker.isIronSourceAvailable() ? IronSourceRewardVideoAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.CHARTBOOST.getNetworkName())) {
            return AdSdkChecker.isChartboostAvailable() ? ChartboostRewardAdapter.create(context) : null;
        }

        // CHARTBOOST_N is a separate name with its own availability check, so it resolves
        // independently of the CHARTBOOST branch above.
        if (adName.equals(AdNetwork.CHARTBOOST_N.getNetworkName())) {
            return AdSdkChecker.isChartboostNewAvailable() ? ChartboostNRewardVideoAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.PLAYABLEADS.getNetworkName())) {
            return AdSdkChecker.isPlayableAdsAvailable() ? PlayableAdsRewardAdapter.create(context) : null;
        }

        if (adName.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
            return AdSdkChecker.isPlayableAdsInnerAvailable() ? PlayableInnerRewardAdapter.create(context) : null;
        }

        // An unknown name and an unavailable SDK give the same null, so the caller cannot tell
        // them apart from the result.
        return null;
    }

}
