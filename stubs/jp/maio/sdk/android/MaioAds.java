// Stands in for maio's SDK entry point jp.maio.sdk.android.MaioAds (no maio server is reached): init
// fills the media's one zone, named by the media id, and refills it after each show; show plays it; the
// listener given to init may be replaced later.
package jp.maio.sdk.android;

import android.app.Activity;

import standin.AdNetworks;

public class MaioAds {

    public static final String NETWORK = "maio";

    private static MaioAdsListener listener;
    private static String filledZone;

    public static void init(Activity activity, final String mediaId, MaioAdsListener adsListener) {
        listener = adsListener;
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitialized();
                }
                fill(mediaId);
            }
        });
    }

    /** Sends the SDK's events to another listener from now on. */
    public static void setMaioAdsListener(MaioAdsListener adsListener) {
        listener = adsListener;
    }

    private static void fill(final String zoneId) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.loadError(NETWORK) != null) {
                    if (listener != null) {
                        listener.onFailed(FailNotificationReason.AD_STOCK_OUT, zoneId);
                    }
                    return;
                }
                filledZone = zoneId;
                if (listener != null) {
                    listener.onChangedCanShow(zoneId, true);
                }
            }
        });
    }

    public static boolean canShow(String zoneId) {
        return zoneId != null && zoneId.equals(filledZone);
    }

    public static void show(final String zoneId) {
        if (!canShow(zoneId)) {
            return;
        }
        filledZone = null;
        final MaioAdsListener shown = listener;
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                shown.onClickedAd(zoneId);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onChangedCanShow(zoneId, false);
                shown.onOpenAd(zoneId);
                shown.onStartedAd(zoneId);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onFinishedAd(30, false, 30, zoneId);
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                shown.onClosedAd(zoneId);
                fill(zoneId);
            }
        });
    }

    public static String getSdkVersion() {
        return "1.1.14";
    }
}
