// Stand-in for Amazon Mobile Ads' AdProperties: the properties of a loaded ad (nothing of them is read).
package com.amazon.device.ads;

public final class AdProperties {

    AdProperties() {
    }
}
