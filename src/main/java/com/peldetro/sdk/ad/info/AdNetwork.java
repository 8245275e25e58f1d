/*
 * Fixed set of ad networks, each paired with the lowercase name string that a slot's network field
 * holds. AdSourceSlot compares its network text against getNetworkName() to choose which id field
 * goes into its key.
 */
package com.peldetro.sdk.ad.info;

public enum AdNetwork {
    PLAYABLEADS_INNER("playable_inner_promotion"),
    PLAYABLEADS("playableads"),
    VK("vk"),
    NEND("nend"),
    APPLOVIN("applovin"),
    CHARTBOOST("chartboost"),
    FACEBOOK("facebook"),
    ADMOB("admob"),
    IRONSOURCE("ironsource"),
    CHARTBOOST_N("chartboost_new_b"),
    ADMOB_R("admob_reward_interstitial"),
    FACEBOOK_R("facebook_reward_interstitial"),
    IRONSOURCE_R("ironsource_reward_interstitial"),
    ADCOLONY("adcolony"),
    MAIO("maio"),
    ADMOB_NEW("admob_new"),
    VUNGLE("vungle"),
    UNITY("unity"),
    AMAZON("amazon"),
    ;

    private String networkName;

    private AdNetwork(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

}
