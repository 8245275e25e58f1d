/*
 * Holds one ad source slot's settings as public fields and derives from them a key built from its
 * format, its network and one network-specific id field. getAdKey chooses the field that is joined
 * to the network name. equals and hashCode use only that key, so two slots with the same key count
 * as the same source even when every other field differs. The format is fixed at construction; the
 * network and id fields are filled in afterwards.
 */
package com.peldetro.sdk.ad.info;

import android.text.TextUtils;

import com.peldetro.sdk.strings.AdsConsentKeys;

//广告源坑位
public class AdSourceSlot  {
    
    public String displayKey;
    public String appId;
    public String adId;
    public String network;
    public int priority;
    public AdFormat format;
    public String label;

    public boolean enabled;
    public long timestamp;
    public boolean clickable;
    public int weight = 1;
    public String unitId;
    public String placementId;

    public String adFormat;
    public int nendSlot;
    public String slotCode;
    public String slotCodeTag;
    public String sessionKey;
    public String displayName;
    public String displayTag;
    //playableads
    public String playableKey;
    public String displayExtra;
    public String slotCodeExtra;
    public String sourceId;
    public String displayAlt;
    public String slotCodeAlt;
    public String bidKey;
    public boolean cached;
    public String variant;
    public String ironsourceId;

    //maio, applovin, adcolony
    public String maioKey;

    public String admobUnit;

    public String vungleKey;

    //chartboost, helium
    public String chartboostKey;

    public AdSourceSlot(AdFormat format) {
        this.format = format;
    }

    // Key identifying the ad source; equals and hashCode compare by it.
    public String getAdKey() {
        // Banner and rectangle slots are keyed by network alone, so any two such slots on one
        // network are equal.
        if (format == AdFormat.BANNER || format ==  AdFormat.RECTANGLE) {
            return network;
        } else if (format == AdFormat.INTERSTITIAL) {
            // From here on network must be non-null, because equals is called on it. For example,
            // admob with placementId "p1" gives "admob_p1", and a null placementId gives
            // "admob_null".
            if (network.equals(AdNetwork.ADMOB.getNetworkName()) ||
                    network.equals(AdNetwork.FACEBOOK.getNetworkName()) ||
                    network.equals(AdNetwork.VK.getNetworkName())) {
                return network + "_" + placementId;
            }else if(network.equals(AdNetwork.UNITY.getNetworkName()) ||
                    network.equals(AdNetwork.VUNGLE.getNetworkName())){
                // Unity and vungle reuse the ironsourceId field, but unlike ironsource an empty id
                // is not replaced with "0".
                return network +"_"+ironsourceId;
            } else if (network.equals(AdNetwork.AMAZON.getNetworkName())){
                return network;
            }else if(network.equals(AdNetwork.CHARTBOOST.getNetworkName()) ||
                    network.equals(AdNetwork.CHARTBOOST_N.getNetworkName())){
                return network +"_"+slotCodeTag;
            }else if(network.equals(AdNetwork.MAIO.getNetworkName()) ||
                    network.equals(AdNetwork.APPLOVIN.getNetworkName()) ||
                    network.equals(AdNetwork.ADCOLONY.getNetworkName())){
                // Maio, applovin and adcolony all take their id from the shared maioKey field.
                return network +"_"+maioKey;
            }else if (network.equals(AdNetwork.NEND.getNetworkName())) {
                // nendSlot is an int, so an unset slot is keyed as "nend_0".
                return network + "_" + nendSlot;
            } else if (network.equals(AdNetwork.PLAYABLEADS.getNetworkName()) ||
                    network.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
                return network + "_" + playableKey;
            } else if (network.equals(AdNetwork.ADMOB_R.getNetworkName()))  {
                // Every admob reward-interstitial slot gets this same fixed key, and it equals the
                // admob reward-video key. Because equals ignores format, such slots match across
                // both formats.
                return AdNetwork.ADMOB.getNetworkName()+"_reward_video";
            } else if (network.equals(AdNetwork.FACEBOOK_R.getNetworkName()))  {
                // Uses the plain facebook name with "_rd_", which is the same shape as a facebook
                // reward-video key.
                return AdNetwork.FACEBOOK.getNetworkName()+"_rd_"+placementId;
            }else if (network.equals(AdNetwork.IRONSOURCE.getNetworkName()))  {
                // An empty or null ironsourceId is overwritten in the field itself with "0", so
                // calling getAdKey changes the slot. For example, an empty id yields
                // "ironsource_i_0".
                if(TextUtils.isEmpty(ironsourceId)){
                    ironsourceId = "0";
                }
                return AdNetwork.IRONSOURCE.getNetworkName()+"_i_"+ironsourceId;
            }else if (network.equals(AdNetwork.IRONSOURCE_R.getNetworkName()))  {
                if(TextUtils.isEmpty(ironsourceId)){
                    ironsourceId = "0";
                }
                // Built from the ironsource name plus "_r_", so this key can equal a reward-video
                // ironsource key such as "ironsource_r_0".
                return AdNetwork.IRONSOURCE.getNetworkName()+"_r_"+ironsourceId;
            }else if (network.equals(AdsConsentKeys.SLOT_CODE_NETWORK)){
                return network+"_"+slotCode;
            }else if (network.equals(AdsConsentKeys.EXTRA_SLOT_NETWORK)||network.equals(AdsConsentKeys.INTERSTITIAL_EXTRA_SLOT_NETWORK)){
                return network+"_"+slotCodeExtra;
            }
        } else if (format == AdFormat.REWARDVIDEO) {
            if (network.equals(AdNetwork.PLAYABLEADS.getNetworkName()) ||
                    network.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
                // Playable reward videos are keyed by network alone, not by playableKey as
                // interstitials are.
                return network;
            }
            else if(network.equals(AdNetwork.CHARTBOOST.getNetworkName()) ||
                    network.equals(AdNetwork.CHARTBOOST_N.getNetworkName())){
                return network +"_"+slotCodeTag;
            }
            else if(network.equals(AdNetwork.VUNGLE.getNetworkName()) ||
                    network.equals(AdNetwork.UNITY.getNetworkName())){
                return network+"_"+ironsourceId;
            }
            else if(network.equals(AdNetwork.IRONSOURCE.getNetworkName())){
                if(TextUtils.isEmpty(ironsourceId)){
                    ironsourceId = "0";
                }
                return network +"_r_"+ironsourceId;
            }
            else if (network.equals(AdNetwork.VK.getNetworkName())) {
                return network + "_" + placementId;
            } else if (network.equals(AdNetwork.NEND.getNetworkName())) {
                return network + "_" + nendSlot;
            } else if(network.equals(AdNetwork.MAIO.getNetworkName()) ||
                    network.equals(AdNetwork.APPLOVIN.getNetworkName()) ||
                    network.equals(AdNetwork.ADCOLONY.getNetworkName())) {
                return network + "_" + maioKey;
            }else if (network.equals(AdNetwork.ADMOB.getNetworkName()))  {
                return AdNetwork.ADMOB.getNetworkName()+"_reward_video";
            }
            else if (network.equals(AdNetwork.ADMOB_NEW.getNetworkName()))  {
                // admob_new is keyed by slotCode, unlike plain admob, which uses one fixed key.
                return AdNetwork.ADMOB_NEW.getNetworkName()+"_"+slotCode;
            }
            else if (network.equals(AdNetwork.FACEBOOK.getNetworkName())) {
                return AdNetwork.FACEBOOK.getNetworkName()+"_rd_"+placementId;
            }else if (network.equals(AdsConsentKeys.SLOT_CODE_NETWORK)){
                return network+"_"+slotCode;
            }else if (network.equals(AdsConsentKeys.EXTRA_SLOT_NETWORK)){
                return network+"_"+slotCodeExtra;
            }
        }

        // Reached for ICON, for a null format, and for any network not matched in its format's
        // branch. For example, an interstitial on "admob_new" returns just "admob_new".
        return network;
    }

    @Override
    public String toString() {
        // Returns displayKey, which may be null and plays no part in equality.
        return displayKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AdSourceSlot) {
            AdSourceSlot slot = (AdSourceSlot) obj;
            // Each getAdKey call may rewrite ironsourceId on either slot.
            String k1 = getAdKey(), k2 = slot.getAdKey();
            // Key comparison needs both keys non-null. Otherwise Object identity decides, which is
            // also the result for a non-slot argument.
            if (k1 != null && k2 != null) {
                return k1.equals(k2);
            }
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the key's hash when a key exists, the identity hash otherwise. The
        // key comes from public fields, so changing them after the slot is placed in a HashSet or
        // HashMap changes its hash.
        String k = getAdKey();
        return k == null ? super.hashCode() : k.hashCode();
    }
}
