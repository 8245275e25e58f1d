// Stands in for nend's net.nend.android.NendAdFullBoard: a loaded full-screen ad that can be shown once.
package net.nend.android;

import android.app.Activity;

import standin.AdNetworks;

public class NendAdFullBoard {

    public interface FullBoardAdListener {

        void onShowAd(NendAdFullBoard ad);

        void onDismissAd(NendAdFullBoard ad);

        void onClickAd(NendAdFullBoard ad);
    }

    private FullBoardAdListener listener;
    private boolean shown;

    NendAdFullBoard() {
    }

    public void setAdListener(FullBoardAdListener adListener) {
        listener = adListener;
    }

    public void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        AdNetworks.showing(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClickAd(NendAdFullBoard.this);
                }
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowAd(NendAdFullBoard.this);
                }
            }
        });
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDismissAd(NendAdFullBoard.this);
                }
            }
        });
    }
}
