// Stands in for myTarget's (VK) com.my.target.ads.MyTargetView (no myTarget server is reached): a banner
// view (a FrameLayout here) of one slot. load reports onLoad on the main looper, or onNoAd while a test
// makes myTarget loads fail (see InterstitialAd.NETWORK). Once started and on screen it is the ad a click
// goes to (standin.AdNetworks.clickShowing), which reports onClick.
package com.my.target.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworks;

public class MyTargetView extends FrameLayout {

    public interface MyTargetViewListener {

        void onLoad(MyTargetView myTargetView);

        void onNoAd(String reason, MyTargetView myTargetView);

        void onClick(MyTargetView myTargetView);
    }

    private MyTargetViewListener listener;
    private boolean started;

    public MyTargetView(Context context) {
        super(context);
    }

    public void init(int slotId, int adSize) {
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String error = AdNetworks.loadError(InterstitialAd.NETWORK);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                MyTargetViewListener current = listener;
                if (current == null) {
                    return;
                }
                if (error == null) {
                    current.onLoad(MyTargetView.this);
                } else {
                    current.onNoAd(error, MyTargetView.this);
                }
            }
        });
    }

    public void start() {
        started = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            AdNetworks.showing(new Runnable() {
                @Override
                public void run() {
                    MyTargetViewListener current = listener;
                    if (current != null) {
                        current.onClick(MyTargetView.this);
                    }
                }
            });
        }
    }

    public void destroy() {
        listener = null;
    }
}
