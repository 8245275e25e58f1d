/*
 * Keeps one shared loader per ad format and slot id in a static concurrent map. initLoader creates
 * the loader on first use from the unit's load mode, then binds and initializes it. findLoader
 * only looks loaders up.
 */
package com.peldetro.sdk.adloader;

import android.content.Context;

import com.peldetro.sdk.adconfig.AdUnit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoaderRegistry {

    private static volatile Map<String, AdLoader> loaders = new ConcurrentHashMap<>();

    private static AdLoader getOrCreateLoader(AdUnit adUnit) {
        // Units with the same format and slot id share this key and so share one loader.
        String key = buildKey(adUnit);
        {
            if(!loaders.containsKey(key)) {
                AdLoader adLoader = AdLoaderRegistry.createLoader(adUnit.getLoadMode());
                loaders.put(key,adLoader);
            }

            return loaders.get(key);
        }
    }

    public static AdLoader findLoader(AdUnit adUnit) {
        String key = buildKey(adUnit);
        // Returns null until initLoader has run for this format and slot.
        return loaders.get(key);
    }

    public static void initLoader(AdUnit adUnit, Context context) {
        AdLoader adLoader = getOrCreateLoader(adUnit);
        // Binding comes before init, and each call rebinds the shared loader to the unit just
        // passed.
        adLoader.bindAdUnit(adUnit);
        adLoader.init(context);
    }

    private static AdLoader createLoader(LoadMode adType) {
        if(adType == LoadMode.Parallel) {
            return new ParallelRequestStrategy();
        }else {
            return null;
        }
    }

    private static String buildKey(AdUnit adUnit) {
        return adUnit.getFormat() + "_" + adUnit.getSlotId();
    }

    public enum LoadMode {
        Parallel
    }
}
