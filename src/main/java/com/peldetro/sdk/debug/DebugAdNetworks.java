/*
 * Builds the fixed lists of ad network names for the debug screens, one for regular ads and one
 * for reward video, and exposes the SDK build version name. Each call creates a new list, so a
 * caller can change its copy without affecting later calls.
 */
package com.peldetro.sdk.debug;

import com.peldetro.sdk.BuildConfig;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.util.ArrayList;

public class DebugAdNetworks {

    /**
     * Returns 20 entries in a fixed order: 17 network names from AdNetwork, then three consent key
     * strings. Unlike the reward list, it includes the ADMOB_R, AMAZON, FACEBOOK_R and
     * IRONSOURCE_R names and the third key.
     */
    protected static ArrayList<String> getAdNetworkNames() {
        final ArrayList<String> networkNames = new ArrayList<>();
        networkNames.add(AdNetwork.ADCOLONY.getNetworkName());
        networkNames.add(AdNetwork.ADMOB.getNetworkName());
        networkNames.add(AdNetwork.ADMOB_R.getNetworkName());
        networkNames.add(AdNetwork.AMAZON.getNetworkName());
        networkNames.add(AdNetwork.APPLOVIN.getNetworkName());
        networkNames.add(AdNetwork.CHARTBOOST.getNetworkName());
        networkNames.add(AdNetwork.CHARTBOOST_N.getNetworkName());
        networkNames.add(AdNetwork.FACEBOOK.getNetworkName());
        networkNames.add(AdNetwork.FACEBOOK_R.getNetworkName());
        networkNames.add(AdNetwork.IRONSOURCE.getNetworkName());
        networkNames.add(AdNetwork.IRONSOURCE_R.getNetworkName());
        networkNames.add(AdNetwork.NEND.getNetworkName());
        networkNames.add(AdNetwork.PLAYABLEADS.getNetworkName());
        networkNames.add(AdNetwork.PLAYABLEADS_INNER.getNetworkName());
        networkNames.add(AdNetwork.UNITY.getNetworkName());
        networkNames.add(AdNetwork.VK.getNetworkName());
        networkNames.add(AdNetwork.VUNGLE.getNetworkName());
        // The AdsConsentKeys constants are appended after all network names, so they always occupy
        // the last positions of the list.
        networkNames.add(AdsConsentKeys.ADS_KEY_1);
        networkNames.add(AdsConsentKeys.ADS_KEY_2);
        networkNames.add(AdsConsentKeys.ADS_KEY_3);
        
        return networkNames;
    }

    /**
     * Returns 17 entries: 15 network names, then only the first two consent keys. It includes
     * ADMOB_NEW and MAIO, which the general list lacks.
     */
    protected static ArrayList<String> getRewardNetworkNames() {
        final ArrayList<String> networkNames = new ArrayList<>();
        networkNames.add(AdNetwork.ADCOLONY.getNetworkName());
        networkNames.add(AdNetwork.ADMOB.getNetworkName());
        networkNames.add(AdNetwork.ADMOB_NEW.getNetworkName());
        networkNames.add(AdNetwork.APPLOVIN.getNetworkName());
        networkNames.add(AdNetwork.CHARTBOOST.getNetworkName());
        networkNames.add(AdNetwork.CHARTBOOST_N.getNetworkName());
        networkNames.add(AdNetwork.FACEBOOK.getNetworkName());
        networkNames.add(AdNetwork.IRONSOURCE.getNetworkName());
        networkNames.add(AdNetwork.MAIO.getNetworkName());
        networkNames.add(AdNetwork.NEND.getNetworkName());
        networkNames.add(AdNetwork.PLAYABLEADS.getNetworkName());
        networkNames.add(AdNetwork.PLAYABLEADS_INNER.getNetworkName());
        networkNames.add(AdNetwork.UNITY.getNetworkName());
        networkNames.add(AdNetwork.VK.getNetworkName());
        networkNames.add(AdNetwork.VUNGLE.getNetworkName());
        networkNames.add(AdsConsentKeys.ADS_KEY_1);
        networkNames.add(AdsConsentKeys.ADS_KEY_2);
        
        return networkNames;
    }

    /**
     * Version name of the SDK build; the reward video screen puts it in its title label.
     */
    protected static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
