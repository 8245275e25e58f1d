// Stands in for nend's net.nend.android.NendAdFullBoardLoader (no nend server is reached): loads a
// full-screen ad and hands it to the callback on the main looper.
package net.nend.android;

import android.content.Context;

import standin.AdNetworks;

public class NendAdFullBoardLoader {

    public interface Callback {

        void onSuccess(NendAdFullBoard ad);

        void onFailure(FullBoardAdError error);
    }

    public enum FullBoardAdError {
        FAILED_AD_REQUEST
    }

    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
    }

    public void loadAd(final Callback callback) {
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetworks.loadError(NendAdRewardedVideo.NETWORK) != null) {
                    callback.onFailure(FullBoardAdError.FAILED_AD_REQUEST);
                } else {
                    callback.onSuccess(new NendAdFullBoard());
                }
            }
        });
    }
}
