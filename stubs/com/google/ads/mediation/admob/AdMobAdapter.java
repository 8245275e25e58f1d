// Stand-in for Google Mobile Ads' AdMobAdapter: the class whose extras bundle (npa, max_ad_content_rating)
// an AdRequest carries; the SDK names it only as AdMobAdapter.class.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
