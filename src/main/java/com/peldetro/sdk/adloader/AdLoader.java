/*
 * Contract for a loader tied to one ad unit: after bindAdUnit and then init, it loads adapters of
 * type T from a named network and shows a loaded adapter at a placement.
 */
package com.peldetro.sdk.adloader;

import android.content.Context;

import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.adconfig.AdUnit;

import java.util.HashSet;

public interface AdLoader<T extends BaseAdAdapter> {
    public T loadAd(Context context, String adNetwork, boolean autoLoad);

    public void showAd(T adAdapter, String placementId);

    public HashSet getCachedIds();

    public void init(Context context);

    public void bindAdUnit(AdUnit adUnit);
}
