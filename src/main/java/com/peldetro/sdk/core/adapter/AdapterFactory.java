/*
 * Turns an ad source name into an ad adapter for that network, covering both interstitial and
 * reward video adapters. loadAd compares the name against each network's name in a fixed order. A
 * matching branch first asks AdSdkChecker whether that network's SDK is present, and only then
 * builds the adapter. A null result can mean the name is unknown, the SDK check failed, or the
 * adapter's own factory declined, so callers must handle null for every input.
 */
package com.peldetro.sdk.core.adapter;

import android.content.Context;

import com.peldetro.sdk.ad.info.AdLoader;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.adapter.reward.AdmobRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.AdColonyRewardAdapter;
import com.peldetro.sdk.adapter.reward.FacebookRewardAdapter;
import com.peldetro.sdk.adapter.reward.IronSourceRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.MaioRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.UnityRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.VkRewardVideoAdapter;
import com.peldetro.sdk.adapter.reward.VungleRewardAdapter;
import com.peldetro.sdk.adcheck.AdSdkChecker;
import com.peldetro.sdk.interstitial.adapter.AdmobInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.AmazonInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.AppLovinInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.ChartboostInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.FacebookInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.HeliumInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.IronsourceInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.MintegralInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.NendInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.PlayableInnerInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.PlayableInterstitialAdapter;
import com.peldetro.sdk.interstitial.adapter.TtVideoInterstitialAdapter;
import com.peldetro.sdk.strings.AdsConsentKeys;

public class AdapterFactory extends AdLoader {

    /**
     * adSource must not be null: each branch calls equals on it, so a null name throws
     * NullPointerException instead of returning null. The first matching branch wins, and once a
     * name matches, a failed SDK check returns null without trying later branches.
     */
    @Override
    public BaseAdAdapter loadAd(Context context, String adSource) {
        if (adSource.equals(AdNetwork.ADMOB.getNetworkName())) {
            if (!AdSdkChecker.isAdMobAvailable()) return null;
            return AdmobInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.FACEBOOK.getNetworkName())) {
            if (!AdSdkChecker.isFacebookCoreAvailable()) return null;
            return FacebookInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.NEND.getNetworkName())) {
            if (!AdSdkChecker.isNendAvailable()) return null;
            return NendInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.APPLOVIN.getNetworkName())) {
            if (!AdSdkChecker.isAppLovinAvailable()) return null;
            return AppLovinInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.IRONSOURCE.getNetworkName())) {
            if (!AdSdkChecker.isIronSourceAvailable()) return null;
            return IronsourceInterstitialAdapter.create(context);
        }
        // ChartboostInterstitialAdapter.create returns null for a non-Activity context, so an
        // available SDK does not guarantee a non-null result. The same holds for the Pangle branch
        // below.
        if (adSource.equals(AdNetwork.CHARTBOOST.getNetworkName())) {
            if (!AdSdkChecker.isChartboostAvailable()) return null;
            return ChartboostInterstitialAdapter.create(context);
        }
        // CHARTBOOST_N is served by the Helium adapter. Its create also returns null when ad
        // showing is disabled in AdConfigManager or the context is not an Activity.
        if (adSource.equals(AdNetwork.CHARTBOOST_N.getNetworkName())) {
            if (!AdSdkChecker.isChartboostNewAvailable()) return null;
            return HeliumInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.PLAYABLEADS.getNetworkName())) {
            if (!AdSdkChecker.isPlayableAdsAvailable()) return null;
            return PlayableInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
            if (!AdSdkChecker.isPlayableAdsInnerAvailable()) return null;
            return PlayableInnerInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.AMAZON.getNetworkName())) {
            if (!AdSdkChecker.isAmazonAvailable()) return null;
            return AmazonInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.VK.getNetworkName())) {
            if (!AdSdkChecker.isVkAvailable()) return null;
            return VkRewardVideoAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.VUNGLE.getNetworkName())) {
            if (!AdSdkChecker.isVungleAvailable()) return null;
            return VungleRewardAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.UNITY.getNetworkName())) {
            if (!AdSdkChecker.isUnityAvailable()) return null;
            return UnityRewardVideoAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.FACEBOOK_R.getNetworkName())) {
            if (!AdSdkChecker.isFacebookAvailable()) return null;
            return FacebookRewardAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.ADCOLONY.getNetworkName())) {
            if (!AdSdkChecker.isAdColonyAvailable()) return null;
            return AdColonyRewardAdapter.create(context);
        }
        if (adSource.equals(AdNetwork.MAIO.getNetworkName())) {
            if (!AdSdkChecker.isMaioAvailable()) return null;
            return MaioRewardVideoAdapter.create(context);
        }
        // Mintegral and Pangle are matched against AdsConsentKeys constants rather than AdNetwork
        // names, so the incoming string must equal those keys exactly.
        if (adSource.equals(AdsConsentKeys.MINTEGRAL)) {
            if (!AdSdkChecker.isPlayableAdsCoreAvailable()) return null;
            return MintegralInterstitialAdapter.create(context);
        }
        if (adSource.equals(AdsConsentKeys.PANGLE)) {
            if (!AdSdkChecker.isChartboostCoreAvailable()) return null;
            return TtVideoInterstitialAdapter.create(context);
        }
        // The AdMob reward adapter is obtained through getInstance rather than create, unlike
        // every other branch here.
        if (adSource.equals(AdNetwork.ADMOB_R.getNetworkName())) {
            if (!AdSdkChecker.isAdMobAvailable()) return null;
            return AdmobRewardVideoAdapter.getInstance(context);
        }
        if (adSource.equals(AdNetwork.IRONSOURCE_R.getNetworkName())) {
            if (!AdSdkChecker.isIronSourceAvailable()) return null;
            return IronSourceRewardVideoAdapter.create(context);
        }
        // Any name not listed above falls through to null. This includes names that differ only in
        // case, because matching uses equals.
        return null;
    }
}
