/*
 * Base configuration for one ad slot. Subclasses supply the ad format and load mode. This class
 * holds the slot id, an enabled flag, an expiry time, an optional frequency cap, and the ordered
 * ad sources with a cursor into them. AdLoaderRegistry keys its loaders on the format and slot id
 * read from here.
 */
package com.peldetro.sdk.adconfig;

import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adcontrol.FrequencyCap;
import com.peldetro.sdk.adloader.AdLoaderRegistry;

import java.util.ArrayList;

public abstract class AdUnit {
    private String slotId;
    /**
     * Starts at -1, which is not a valid index into sources.
     */
    private int currentIndex = -1;
    private boolean enabled;
    private long expireTime;
    private FrequencyCap frequencyCap;
    /**
     * Starts empty, and getSources returns this live list, so edits made by callers change the
     * unit itself.
     */
    private ArrayList<AdSourceSlot> sources = new ArrayList();

    public abstract AdLoaderRegistry.LoadMode getLoadMode();

    public abstract AdFormat getFormat();

    public FrequencyCap getFrequencyCap() {
        return frequencyCap;
    }

    public void setFrequencyCap(FrequencyCap frequencyCap) {
        this.frequencyCap = frequencyCap;
    }

    public ArrayList<AdSourceSlot> getSources() {
        return sources;
    }

    public void setSources(ArrayList<AdSourceSlot> sources) {
        this.sources = sources;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
