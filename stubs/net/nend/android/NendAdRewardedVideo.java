// Stands in for nend's net.nend.android.NendAdRewardedVideo (no nend server is reached): loads and plays
// a rewarded video, reporting each step to its listener on the main looper.
package net.nend.android;

import android.app.Activity;
import android.content.Context;

import standin.AdNetworks;

public class NendAdRewardedVideo extends NendAdVideo {

    public static final String NETWORK = "nend";

    /** nend's error code for "no ad". */
    private static final int ERROR_NO_AD = 204;

    private NendAdRewardedListener listener;
    private boolean loaded;

    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
    }

    public void setAdListener(NendAdRewardedListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = AdNetworks.loadError(NETWORK) == null;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onLoaded(NendAdRewardedVideo.this);
                } else {
                    listener.onFailedToLoad(NendAdRewardedVideo.this, ERROR_NO_AD);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            report("failedToPlay");
            return;
        }
        loaded = false;
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(NendAdRewardedVideo.this);
                }
            }
        });
        report("shown");
        report("started");
        report("completed");
        report("rewarded");
        report("closed");
    }

    private void report(final String event) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                NendAdRewardedListener current = listener;
                if (current == null) {
                    return;
                }
                if (event.equals("failedToPlay")) {
                    current.onFailedToPlay(NendAdRewardedVideo.this);
                } else if (event.equals("shown")) {
                    current.onShown(NendAdRewardedVideo.this);
                } else if (event.equals("started")) {
                    current.onStarted(NendAdRewardedVideo.this);
                } else if (event.equals("completed")) {
                    current.onCompleted(NendAdRewardedVideo.this);
                } else if (event.equals("rewarded")) {
                    current.onRewarded(NendAdRewardedVideo.this, new NendAdRewardItem());
                } else {
                    current.onClosed(NendAdRewardedVideo.this);
                }
            }
        });
    }

    public void releaseAd() {
        loaded = false;
    }
}
