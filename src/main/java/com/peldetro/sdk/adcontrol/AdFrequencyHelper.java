/*
 * Null-tolerant wrappers around a unit's frequency cap: a unit without a cap may always show, and
 * recording a show for it does nothing.
 */
package com.peldetro.sdk.adcontrol;

import com.peldetro.sdk.adconfig.AdUnit;

public class AdFrequencyHelper {

    public static boolean canShow(AdUnit adUnit) {
        FrequencyCap cap = adUnit.getFrequencyCap();
        return cap == null || cap.canShow();
    }

    public static void recordShown(AdUnit adUnit) {
        FrequencyCap cap = adUnit.getFrequencyCap();
        if (cap != null) cap.recordShown();
    }
}
