// Stand-in for Pangle's (TT) TTAdSdk, the SDK's entry point, with its ad manager, ad loader and video ads.
// No network is reached: a load reports on the main looper, or fails when a test called
// AdNetworks.failLoads(TTAdSdk.NETWORK, message); a show reports its events on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import standin.AdNetworks;

public class TTAdSdk {

    public static final String NETWORK = "pangle";

    private static final TTAdManager adManager = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNative();
        }

        @Override
        public String getSDKVersion() {
            return "3.1.0.0";
        }
    };

    public static TTAdManager init(Context context, TTAdConfig config) {
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    private static final class AdNative implements TTAdNative {

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
            final String error = AdNetworks.loadError(NETWORK);
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(-1, error);
                    } else {
                        listener.onRewardVideoAdLoad(new RewardVideoAd());
                        listener.onRewardVideoCached();
                    }
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
            final String error = AdNetworks.loadError(NETWORK);
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(-1, error);
                    } else {
                        listener.onFullScreenVideoAdLoad(new FullScreenVideoAd());
                        listener.onFullScreenVideoCached();
                    }
                }
            });
        }
    }

    private static final int OPENED = 0;
    private static final int REWARDED = 1;
    private static final int CLOSED = 2;
    private static final int CLICKED = 3;

    private static final class RewardVideoAd implements TTRewardVideoAd {

        private RewardAdInteractionListener listener;
        private boolean shown;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (shown) {
                return;
            }
            shown = true;
            AdNetworks.showing(new Report(CLICKED));
            AdNetworks.post(new Report(OPENED));
            AdNetworks.post(new Report(REWARDED));
            AdNetworks.post(new Report(CLOSED));
        }

        private final class Report implements Runnable {

            private final int event;

            Report(int event) {
                this.event = event;
            }

            @Override
            public void run() {
                RewardAdInteractionListener current = listener;
                if (current == null) {
                    return;
                }
                if (event == OPENED) {
                    current.onAdShow();
                } else if (event == REWARDED) {
                    current.onVideoComplete();
                    current.onRewardVerify(true, 1, "reward");
                } else if (event == CLOSED) {
                    current.onAdClose();
                } else {
                    current.onAdVideoBarClick();
                }
            }
        }
    }

    private static final class FullScreenVideoAd implements TTFullScreenVideoAd {

        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            if (shown) {
                return;
            }
            shown = true;
            AdNetworks.showing(new Report(CLICKED));
            AdNetworks.post(new Report(OPENED));
            AdNetworks.post(new Report(CLOSED));
        }

        private final class Report implements Runnable {

            private final int event;

            Report(int event) {
                this.event = event;
            }

            @Override
            public void run() {
                FullScreenVideoAdInteractionListener current = listener;
                if (current == null) {
                    return;
                }
                if (event == OPENED) {
                    current.onAdShow();
                } else if (event == CLOSED) {
                    current.onVideoComplete();
                    current.onAdClose();
                } else {
                    current.onAdVideoBarClick();
                }
            }
        }
    }
}
