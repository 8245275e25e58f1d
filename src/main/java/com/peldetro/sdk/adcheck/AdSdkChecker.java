/*
 * Reports which ad-network libraries are bundled in the app by probing for their classes through
 * ThreadUtils.isClassAvailable, and reads the version string of a bundled network. The outcome of
 * each probe is kept as one bit in two static masks: checkedFlags means "probed" and resultFlags
 * means "found". Once a probe has finished, later calls answer from those bits without probing
 * again. Some checks also require a shared core or extra check to pass, and that check is cached
 * in the same way. isSdkAvailable maps a network name to its check, and getSdkVersion calls it
 * before asking that library for its version.
 */
package com.peldetro.sdk.adcheck;

import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.amazon.device.ads.AdRegistration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;

import jp.maio.sdk.android.MaioAds;

public class AdSdkChecker {

    /**
     * Each flag is a distinct single bit below bit 31, so ANDing a mask with it gives either zero
     * or a positive number, which is what isChecked and isResult rely on. A new flag must take a
     * bit that no other flag uses.
     */
    private static final int ADMOB_CORE_AVAIL_FLAG = 1;

    private static final int ADMOB_AVAIL_FLAG = 1 << 1;

    private static final int FACEBOOK_CORE_AVAIL_FLAG = 1 << 2;

    private static final int FACEBOOK_AVAIL_FLAG = 1 << 3;

    private static final int VUNGLE_AVAIL_FLAG = 1 << 4;

    private static final int ADCOLONY_AVAIL_FLAG = 1 << 5;

    private static final int UNITY_AVAIL_FLAG = 1 << 6;

    private static final int APPLOVIN_AVAIL_FLAG = 1 << 8;

    private static final int PLAYABLEADS_AVAIL_FLAG = 1 << 9;

    private static final int PLAYABLEADS_INNER_AVAIL_FLAG = 1 << 10;

    private static final int CHARTBOOST_AVAIL_FLAG = 1 << 11;

    private static final int CHARTBOOST_NEW_AVAIL_FLAG = 1 << 12;

    private static final int IRONSOURCE_AVAIL_FLAG = 1 << 13;

    private static final int VK_AVAIL_FLAG = 1 << 14;

    private static final int MAIO_AVAIL_FLAG = 1 << 15;

    private static final int NEND_AVAIL_FLAG = 1 << 16;

    private static final int AMAZON_AVAIL_FLAG = 1 << 18;

    private static final int PLAYABLE_CORE_AVAIL_FLAG = 1 << 19;

    private static final int PLAYABLE_CORE_AVAIL_ALT_FLAG = 1 << 21;

    private static final int CHARTBOOST_CORE_AVAIL_FLAG = 1 << 22;

    private static final int EXTRA_SDK_AVAIL_FLAG = 1 << 27;

    // bits of the SDKs that have already been looked up
    private static int checkedFlags = 0;

    // bits of the SDKs whose lookup succeeded
    private static int resultFlags = 0;

    /**
     * True once the probe for this flag has run, whether or not it found its classes. A failed
     * probe is cached as well, so a missing class is never probed again in the same process.
     */
    private static boolean isChecked(int flag) {
        return (flag & checkedFlags) > 0;
    }

    /**
     * A clear bit means either "not found" or "not probed yet", so each caller tests isChecked on
     * the same flag before trusting this.
     */
    private static boolean isResult(int flag) {
        return (flag & resultFlags) > 0;
    }

    private static void markChecked(int flag) {
        checkedFlags |= flag;
    }

    /**
     * Every check calls this before markChecked, so the found bit is already in place by the time
     * the probe counts as done.
     */
    private static void markResult(int flag) {
        resultFlags |= flag;
    }

    /**
     * Core check: all four AdsConsentKeys ADMOB_REQUIRED classes must load for the network to
     * count as available.
     */
    public static boolean isAdMobAvailable() {
        if (isChecked(ADMOB_CORE_AVAIL_FLAG)) {
            return isResult(ADMOB_CORE_AVAIL_FLAG);
        }

        // The && chain short-circuits, so probing stops at the first class that is missing.
        boolean isAdsAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.ADMOB_REQUIRED_CLASS_1)
                && ThreadUtils.isClassAvailable(AdsConsentKeys.ADMOB_REQUIRED_CLASS_2) && ThreadUtils
                .isClassAvailable(AdsConsentKeys.ADMOB_REQUIRED_CLASS_3) && ThreadUtils
                .isClassAvailable(AdsConsentKeys.ADMOB_REQUIRED_CLASS_4);
        if (isAdsAvail) {
            markResult(ADMOB_CORE_AVAIL_FLAG);
        }
        markChecked(ADMOB_CORE_AVAIL_FLAG);
        return isAdsAvail;
    }

    /**
     * Returns true only when both the ADMOB_NEW_CLASS probe and the core check pass. Only the
     * probe's own outcome is stored under ADMOB_AVAIL_FLAG, and the core check is re-asked from
     * its cached bit on every call. Example: if the new class is present but one required class is
     * absent, ADMOB_AVAIL_FLAG is set and the method still returns false.
     */
    public static boolean isAdMobNewAvailable() {
        if (isChecked(ADMOB_AVAIL_FLAG)) {
            return isResult(ADMOB_AVAIL_FLAG) && isAdMobAvailable();
        }

        boolean isAdMobNewAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.ADMOB_NEW_CLASS);
        if (isAdMobNewAvail) {
            markResult(ADMOB_AVAIL_FLAG);
        }
        markChecked(ADMOB_AVAIL_FLAG);
        return isAdMobNewAvail && isAdMobAvailable();
    }

    /**
     * Unlike the AdMob core check, all four probes run before their results are combined, so every
     * class is probed even when the first one is missing.
     */
    public static boolean isFacebookCoreAvailable() {
        if (isChecked(FACEBOOK_CORE_AVAIL_FLAG)) {
            return isResult(FACEBOOK_CORE_AVAIL_FLAG);
        }
        boolean isCore = ThreadUtils.isClassAvailable(AdsConsentKeys.FACEBOOK_CORE_CLASS);
        boolean isBidding = ThreadUtils.isClassAvailable(AdsConsentKeys.FACEBOOK_BIDDING_CLASS);
        boolean isFbForBid = ThreadUtils.isClassAvailable(AdsConsentKeys.FACEBOOK_FOR_BID_CLASS);
        boolean isImpLog = ThreadUtils.isClassAvailable(AdsConsentKeys.FACEBOOK_IMP_LOG_CLASS);
        boolean result = isCore && isBidding && isFbForBid && isImpLog;

        if (result) {
            markResult(FACEBOOK_CORE_AVAIL_FLAG);
        }
        markChecked(FACEBOOK_CORE_AVAIL_FLAG);
        return result;
    }

    /**
     * Uses the same layering as isAdMobNewAvailable: only the FACEBOOK_CLASS bit is cached under
     * this flag, and the core check is ANDed in on each call.
     */
    public static boolean isFacebookAvailable() {
        if (isChecked(FACEBOOK_AVAIL_FLAG)) {
            return isResult(FACEBOOK_AVAIL_FLAG) && isFacebookCoreAvailable();
        }

        boolean isFbAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.FACEBOOK_CLASS);
        if (isFbAvail) {
            markResult(FACEBOOK_AVAIL_FLAG);
        }
        markChecked(FACEBOOK_AVAIL_FLAG);

        return isFbAvail && isFacebookCoreAvailable();
    }

    /**
     * Also requires the private extra-SDK check to pass. Only the VUNGLE_CLASS probe is cached
     * under this flag.
     */
    public static boolean isVungleAvailable() {
        if (isChecked(VUNGLE_AVAIL_FLAG)) {
            return isResult(VUNGLE_AVAIL_FLAG) && isExtraSdkAvailable();
        }

        boolean isVungleAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.VUNGLE_CLASS);
        if (isVungleAvail) {
            markResult(VUNGLE_AVAIL_FLAG);
        }
        markChecked(VUNGLE_AVAIL_FLAG);
        return isVungleAvail && isExtraSdkAvailable();
    }

    public static boolean isAdColonyAvailable() {
        if (isChecked(ADCOLONY_AVAIL_FLAG)) {
            return isResult(ADCOLONY_AVAIL_FLAG);
        }
        boolean isAdColonyAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.ADCOLONY_CLASS);

        if (isAdColonyAvail) {
            markResult(ADCOLONY_AVAIL_FLAG);
        }
        markChecked(ADCOLONY_AVAIL_FLAG);

        return isAdColonyAvail;
    }

    public static boolean isUnityAvailable() {
        if (isChecked(UNITY_AVAIL_FLAG)) {
            return isResult(UNITY_AVAIL_FLAG);
        }

        boolean isUnityAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.UNITY_CLASS);

        if (isUnityAvail) {
            markResult(UNITY_AVAIL_FLAG);
        }
        markChecked(UNITY_AVAIL_FLAG);

        return isUnityAvail;
    }

    public static boolean isAppLovinAvailable() {
        if (isChecked(APPLOVIN_AVAIL_FLAG)) {
            return isResult(APPLOVIN_AVAIL_FLAG);
        }
        boolean isAppLovinAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.APPLOVIN_CLASS);

        if (isAppLovinAvail) {
            markResult(APPLOVIN_AVAIL_FLAG);
        }
        markChecked(APPLOVIN_AVAIL_FLAG);

        return isAppLovinAvail;
    }

    /**
     * Both classes must be present. If either one is missing, a negative result is cached.
     */
    public static boolean isPlayableAdsAvailable() {
        if (isChecked(PLAYABLEADS_AVAIL_FLAG)) {
            return isResult(PLAYABLEADS_AVAIL_FLAG);
        }

        boolean isPlayableAvail = false;
        if (ThreadUtils.isClassAvailable(AdsConsentKeys.PLAYABLEADS_CLASS)
                && ThreadUtils.isClassAvailable(AdsConsentKeys.PLAYABLEADS_EXTRA_CLASS)) {
            isPlayableAvail = true;
        }

        if (isPlayableAvail) {
            markResult(PLAYABLEADS_AVAIL_FLAG);
        }
        markChecked(PLAYABLEADS_AVAIL_FLAG);

        return isPlayableAvail;
    }

    /**
     * Applies the same two-class rule as isPlayableAdsAvailable, with its own classes and its own
     * bit.
     */
    public static boolean isPlayableAdsInnerAvailable() {
        if (isChecked(PLAYABLEADS_INNER_AVAIL_FLAG)) {
            return isResult(PLAYABLEADS_INNER_AVAIL_FLAG);
        }

        boolean isPlayableAvail = false;
        if (ThreadUtils.isClassAvailable(AdsConsentKeys.PLAYABLEADS_INNER_CLASS)
                && ThreadUtils.isClassAvailable(AdsConsentKeys.PLAYABLEADS_INNER_EXTRA_CLASS)) {
            isPlayableAvail = true;
        }
        if (isPlayableAvail) {
            markResult(PLAYABLEADS_INNER_AVAIL_FLAG);
        }
        markChecked(PLAYABLEADS_INNER_AVAIL_FLAG);
        return isPlayableAvail;
    }

    public static boolean isChartboostAvailable() {
        if (isChecked(CHARTBOOST_AVAIL_FLAG)) {
            return isResult(CHARTBOOST_AVAIL_FLAG);
        }
        boolean isChartboostAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.CHARTBOOST_CLASS);

        if (isChartboostAvail) {
            markResult(CHARTBOOST_AVAIL_FLAG);
        }
        markChecked(CHARTBOOST_AVAIL_FLAG);
        return isChartboostAvail;
    }

    /**
     * Kept separate from isChartboostAvailable with its own bit, so either library can be present
     * without the other. MissingLibraryReporter uses this result to decide whether EventBus is
     * required.
     */
    public static boolean isChartboostNewAvailable() {
        if (isChecked(CHARTBOOST_NEW_AVAIL_FLAG)) {
            return isResult(CHARTBOOST_NEW_AVAIL_FLAG);
        }
        boolean isChartboostAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.CHARTBOOST_NEW_CLASS);

        if (isChartboostAvail) {
            markResult(CHARTBOOST_NEW_AVAIL_FLAG);
        }
        markChecked(CHARTBOOST_NEW_AVAIL_FLAG);
        return isChartboostAvail;
    }

    /**
     * Besides the class probe, this rejects IronSource builds older than 6.11 by parsing the
     * version string. Example: "6.10.2" splits into 6, 10 and 2; major 6 with minor 10 < 11 makes
     * the result false, and that false is cached. "6.11.0" and "7.0.1" pass. A null version, a
     * version without exactly three dot-separated parts, or a non-numeric part leaves the result
     * true, because the outer catch swallows the parse error.
     */
    public static boolean isIronSourceAvailable() {
        if (isChecked(IRONSOURCE_AVAIL_FLAG)) {
            return isResult(IRONSOURCE_AVAIL_FLAG);
        }
        boolean isIronSourceAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.IRONSOURCE_CLASS);

        if (!isIronSourceAvail) {
            SdkLog.debug("Ironsource ads jars has be not improved, check please");
        }

        if (isIronSourceAvail) {
            try {
                String version = IronSourceUtils.getSDKVersion();
                SdkLog.info("Ironsource version:" + version);
                if (version != null) {
                    // split takes a regular expression, so the dot must be escaped; an unescaped
                    // "." would match every character and the length check would never succeed.
                    String[] verStr = version.split("\\.");
                    SdkLog.info("Ironsource length:" + verStr.length);
                    if (verStr.length == 3) {
                        int major = Integer.valueOf(verStr[0].trim());
                        int minor = Integer.valueOf(verStr[1].trim());
                        if (major < 6 || (major == 6 && minor < 11)) {
                            // The log call has its own catch, so a failure while logging still
                            // lets the next line set the result to false; the outer catch would
                            // otherwise skip that assignment.
                            try {
                                SdkLog.error("Ironsource ads version too lower, update to 6.11.1 or above.");
                            } catch (Throwable ignored) {
                            }
                            isIronSourceAvail = false;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        if (isIronSourceAvail) {
            markResult(IRONSOURCE_AVAIL_FLAG);
        }
        markChecked(IRONSOURCE_AVAIL_FLAG);
        return isIronSourceAvail;
    }

    public static boolean isVkAvailable() {
        if (isChecked(VK_AVAIL_FLAG)) {
            return isResult(VK_AVAIL_FLAG);
        }
        boolean isVkAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.VK_CLASS);
        if (isVkAvail) {
            markResult(VK_AVAIL_FLAG);
        }
        markChecked(VK_AVAIL_FLAG);
        return isVkAvail;
    }

    public static boolean isMaioAvailable() {
        if (isChecked(MAIO_AVAIL_FLAG)) {
            return isResult(MAIO_AVAIL_FLAG);
        }

        boolean isMaioAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.MAIO_CLASS);

        if (isMaioAvail) {
            markResult(MAIO_AVAIL_FLAG);
        }
        markChecked(MAIO_AVAIL_FLAG);
        return isMaioAvail;
    }

    public static boolean isNendAvailable() {
        if (isChecked(NEND_AVAIL_FLAG)) {
            return isResult(NEND_AVAIL_FLAG);
        }

        boolean isNendAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.NEND_CLASS);
        if (isNendAvail) {
            markResult(NEND_AVAIL_FLAG);
        }
        markChecked(NEND_AVAIL_FLAG);

        return isNendAvail;
    }

    /**
     * This is the shared prerequisite for isVungleAvailable. It is private, so it runs only
     * through that check and has no entry in isSdkAvailable.
     */
    private static boolean isExtraSdkAvailable() {
        if (isChecked(EXTRA_SDK_AVAIL_FLAG)) {
            return isResult(EXTRA_SDK_AVAIL_FLAG);
        }

        boolean isXtraAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.EXTRA_SDK_CLASS);
        if (isXtraAvail) {
            markResult(EXTRA_SDK_AVAIL_FLAG);
        }
        markChecked(EXTRA_SDK_AVAIL_FLAG);
        return isXtraAvail;
    }

    public static boolean isAmazonAvailable() {
        if (isChecked(AMAZON_AVAIL_FLAG)) {
            return isResult(AMAZON_AVAIL_FLAG);
        }

        boolean isAmazonAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.AMAZON_CLASS);

        if (isAmazonAvail) {
            markResult(AMAZON_AVAIL_FLAG);
        }
        markChecked(AMAZON_AVAIL_FLAG);

        return isAmazonAvail;
    }

    public static boolean isPlayableAdsCoreAvailable() {
        if (isChecked(PLAYABLE_CORE_AVAIL_FLAG)) {
            return isResult(PLAYABLE_CORE_AVAIL_FLAG);
        }

        boolean isPlayableCoreAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.PLAYABLE_CORE_CLASS);
        if (isPlayableCoreAvail) {
            markResult(PLAYABLE_CORE_AVAIL_FLAG);
        }
        markChecked(PLAYABLE_CORE_AVAIL_FLAG);

        return isPlayableCoreAvail;
    }

    /**
     * Besides answering for its own name in isSdkAvailable, this check is a prerequisite of
     * isChartboostCoreAvailable.
     */
    public static boolean isPlayableAdsCoreAvailableAlt() {
        if (isChecked(PLAYABLE_CORE_AVAIL_ALT_FLAG)) {
            return isResult(PLAYABLE_CORE_AVAIL_ALT_FLAG);
        }

        boolean isPlayableAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.PLAYABLE_CORE_ALT_CLASS);
        if (isPlayableAvail) {
            markResult(PLAYABLE_CORE_AVAIL_ALT_FLAG);
        }
        markChecked(PLAYABLE_CORE_AVAIL_ALT_FLAG);

        return isPlayableAvail;
    }

    /**
     * Needs both CHARTBOOST_CORE_CLASS and the alternate playable core check. Only the first is
     * cached under CHARTBOOST_CORE_AVAIL_FLAG.
     */
    public static boolean isChartboostCoreAvailable() {
        if (isChecked(CHARTBOOST_CORE_AVAIL_FLAG)) {
            return isResult(CHARTBOOST_CORE_AVAIL_FLAG) && isPlayableAdsCoreAvailableAlt();
        }

        boolean isChartboostCoreAvail = ThreadUtils.isClassAvailable(AdsConsentKeys.CHARTBOOST_CORE_CLASS);
        if (isChartboostCoreAvail) {
            markResult(CHARTBOOST_CORE_AVAIL_FLAG);
        }
        markChecked(CHARTBOOST_CORE_AVAIL_FLAG);

        return isChartboostCoreAvail && isPlayableAdsCoreAvailableAlt();
    }

    /**
     * Maps a network name to its check by exact, case-sensitive equals; the first match wins and
     * an unknown name returns false. sdkName must not be null, because equals is called on it. The
     * _R names reuse the checks of their plain counterparts, so ADMOB_R asks only the core AdMob
     * check and not isAdMobNewAvailable. The last three names come from AdsConsentKeys rather than
     * AdNetwork.
     */
    public static boolean isSdkAvailable(String sdkName) {
        if (sdkName.equals(AdNetwork.ADMOB.getNetworkName())) {
            return isAdMobAvailable();
        } else if (sdkName.equals(AdNetwork.ADMOB_NEW.getNetworkName())) {
            return isAdMobNewAvailable();
        } else if (sdkName.equals(AdNetwork.ADCOLONY.getNetworkName())) {
            return isAdColonyAvailable();
        } else if (sdkName.equals(AdNetwork.VUNGLE.getNetworkName())) {
            return isVungleAvailable();
        } else if (sdkName.equals(AdNetwork.UNITY.getNetworkName())) {
            return isUnityAvailable();
        } else if (sdkName.equals(AdNetwork.APPLOVIN.getNetworkName())) {
            return isAppLovinAvailable();
        } else if (sdkName.equals(AdNetwork.CHARTBOOST.getNetworkName())) {
            return isChartboostAvailable();
        } else if (sdkName.equals(AdNetwork.CHARTBOOST_N.getNetworkName())) {
            return isChartboostNewAvailable();
        } else if (sdkName.equals(AdNetwork.PLAYABLEADS.getNetworkName())) {
            return isPlayableAdsAvailable();
        } else if (sdkName.equals(AdNetwork.FACEBOOK.getNetworkName())) {
            return isFacebookAvailable();
        } else if (sdkName.equals(AdNetwork.IRONSOURCE.getNetworkName())) {
            return isIronSourceAvailable();
        } else if (sdkName.equals(AdNetwork.VK.getNetworkName())) {
            return isVkAvailable();
        } else if (sdkName.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
            return isPlayableAdsInnerAvailable();
        } else if (sdkName.equals(AdNetwork.MAIO.getNetworkName())) {
            return isMaioAvailable();
        } else if (sdkName.equals(AdNetwork.NEND.getNetworkName())) {
            return isNendAvailable();
        } else if (sdkName.equals(AdNetwork.ADMOB_R.getNetworkName())) {
            return isAdMobAvailable();
        } else if (sdkName.equals(AdNetwork.FACEBOOK_R.getNetworkName())) {
            return isFacebookAvailable();
        } else if (sdkName.equals(AdNetwork.IRONSOURCE_R.getNetworkName())) {
            return isIronSourceAvailable();
        } else if (sdkName.equals(AdNetwork.AMAZON.getNetworkName())) {
            return isAmazonAvailable();
        } else if (sdkName.equals(AdsConsentKeys.PLAYABLE_CORE_NETWORK)) {
            return isPlayableAdsCoreAvailable();
        } else if (sdkName.equals(AdsConsentKeys.PLAYABLE_CORE_ALT_NETWORK)) {
            return isPlayableAdsCoreAvailableAlt();
        } else if (sdkName.equals(AdsConsentKeys.CHARTBOOST_CORE_NETWORK)) {
            return isChartboostCoreAvailable();
        }

        return false;
    }

    /**
     * Returns "N/A" when isSdkAvailable reports the network absent, so the library calls below run
     * only for networks whose classes were found. Any Throwable thrown inside the lookup, such as
     * a class that fails to link, is caught. The result then falls back to "N/A", or to "ver. "
     * plus tail when tail is not empty.
     */
    public static String getSdkVersion(Context context, String sdkName) {
        String version = "N/A";
        if (isSdkAvailable(sdkName)) {
            String tail = "";
            try {

                if (sdkName.equals(AdNetwork.ADMOB.getNetworkName())
                        || sdkName.equals(AdNetwork.ADMOB_NEW.getNetworkName())
                        || sdkName.equals(AdNetwork.ADMOB_R.getNetworkName())) {
                    version = MobileAds.getVersionString();
                } else if (sdkName.equals(AdNetwork.ADCOLONY.getNetworkName())) {
                    version = AdColony.getSDKVersion();
                } else if (sdkName.equals(AdNetwork.UNITY.getNetworkName())) {
                    version = UnityAds.getVersion();
                } else if (sdkName.equals(AdNetwork.VUNGLE.getNetworkName())) {
                    // Versions without a public getter are read from a static field by reflection.
                    // readStaticField returns an empty string instead of throwing when the read
                    // fails.
                    version = readStaticField(AdsConsentKeys.VUNGLE_VERSION_CLASS, AdsConsentKeys.VERSION_FIELD);
                } else if (sdkName.equals(AdNetwork.APPLOVIN.getNetworkName())) {
                    version = readStaticField(AdsConsentKeys.APPLOVIN_VERSION_CLASS, AdsConsentKeys.APPLOVIN_VERSION_FIELD);
                } else if (sdkName.equals(AdNetwork.CHARTBOOST.getNetworkName())) {
                    version = Chartboost.getSDKVersion();
                } else if (sdkName.equals(AdNetwork.CHARTBOOST_N.getNetworkName())) {
                    version = HeliumSdk.getVersion();
                } else if (sdkName.equals(AdNetwork.PLAYABLEADS.getNetworkName())) {
                    version = readStaticField(AdsConsentKeys.PLAYABLEADS_VERSION_CLASS, AdsConsentKeys.VERSION_FIELD);
                } else if (sdkName.equals(AdNetwork.FACEBOOK.getNetworkName())
                        || sdkName.equals(AdNetwork.FACEBOOK_R.getNetworkName())) {
                    // The bidding suffix is appended even when the field read failed, so an empty
                    // version yields "-bid" or "-nobid" on its own.
                    version = readStaticField(AdsConsentKeys.FACEBOOK_VERSION_CLASS, AdsConsentKeys.VERSION_FIELD);
                    if (ThreadUtils.isClassAvailable("com.facebook.bidding.FBAdBidRequest")) {
                        version += "-bid";
                    } else {
                        version += "-nobid";
                    }
                } else if (sdkName.equals(AdNetwork.IRONSOURCE.getNetworkName())
                        || sdkName.equals(AdNetwork.IRONSOURCE_R.getNetworkName())) {
                    version = IronSourceUtils.getSDKVersion();
                } else if (sdkName.equals(AdNetwork.VK.getNetworkName())) {
                    version = readStaticField(AdsConsentKeys.VK_VERSION_CLASS, "e");
                } else if (sdkName.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
                    version = readStaticField(AdsConsentKeys.PLAYABLEADS_VERSION_CLASS, AdsConsentKeys.VERSION_FIELD);
                } else if (sdkName.equals(AdNetwork.MAIO.getNetworkName())) {
                    version = MaioAds.getSdkVersion();
                } else if (sdkName.equals(AdNetwork.NEND.getNetworkName())) {
                    // NEND has no version lookup here, so a present NEND reports an empty string
                    // rather than "N/A".
                    version = "";
                } else if (sdkName.equals(AdNetwork.APPLOVIN.getNetworkName())) {
                    version = readStaticField(AdsConsentKeys.APPLOVIN_VERSION_CLASS, AdsConsentKeys.APPLOVIN_VERSION_FIELD);
                } else if (sdkName.equals(AdNetwork.AMAZON.getNetworkName())) {
                    version = AdRegistration.getVersion();
                } else if (sdkName.equals(AdsConsentKeys.PLAYABLE_CORE_NETWORK)) {
                    version = readStaticField(AdsConsentKeys.PLAYABLE_CORE_VERSION_CLASS, AdsConsentKeys.PLAYABLE_CORE_VERSION_FIELD);
                } else if (sdkName.equals(AdsConsentKeys.PLAYABLE_CORE_ALT_NETWORK)) {
                    version = TTAdSdk.getAdManager().getSDKVersion();
                } else if (sdkName.equals(AdsConsentKeys.CHARTBOOST_CORE_NETWORK)) {
                    // Reports the same TTAdSdk version as the alternate playable core name.
                    // isChartboostCoreAvailable requires that alternate core check to pass before
                    // this line can run.
                    version = TTAdSdk.getAdManager().getSDKVersion();
                }
            } catch (Throwable ignored) {
                if (TextUtils.isEmpty(tail)) {
                    version = "N/A";
                } else {
                    version = "ver. " + tail;
                }
            }
        }
        return version;
    }

    /**
     * Loads the class by name and reads a declared field, private or not, after setAccessible. The
     * Class object passed as the instance is ignored for a static field. A missing class or field,
     * a failed access, or a null value (whose toString throws) all return an empty string.
     */
    private static String readStaticField(String classFullName, String fieldName) {
        try {
            Class<?> clz = Class.forName(classFullName);
            Field field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(clz).toString();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
