/*
 * Wraps Nend full-board ads, which need an Activity both to create the adapter and to show. load
 * builds a loader from the slot's bidKey as the app key and nendSlot as the spot id. On success it
 * keeps the returned board, attaches the shared listener and reports through the callback passed
 * in. Show, click and dismiss events go to the show listener, and dismissal runs destroy, which
 * detaches the listener and drops the board.
 */
package com.peldetro.sdk.interstitial.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.adload.RecordListener;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

public class NendInterstitialAdapter extends BaseInterstitialAdapter {

    public static NendInterstitialAdapter create(Context context){
        // Returns null for a non-Activity context, because showAd needs an Activity to display the
        // board.
        if(!(context instanceof Activity)){
            return null;
        }
        return new NendInterstitialAdapter(context);
    }

    @Override
    public String getPlacementId() {
        return AdNetwork.NEND.getNetworkName();
    }

    private Activity activity;
    private NendInterstitialAdapter(Context context){
        // The cast relies on create having checked that the context is an Activity.
        this.activity=(Activity)context;
    }
    private NendAdFullBoard fullBoard;
    private NendAdFullBoard.FullBoardAdListener fullBoardListener=new NendAdFullBoard.FullBoardAdListener() {
        @Override
        public void onClickAd(NendAdFullBoard nendAdFullBoard) {
            if(listener!=null){
                listener.onAdClicked();
            }
        }

        @Override
        public void onShowAd(NendAdFullBoard nendAdFullBoard) {
            if(listener!=null){
                listener.onAdOpened();
            }
        }

        @Override
        public void onDismissAd(NendAdFullBoard nendAdFullBoard) {
            if(listener!=null){
                listener.onAdClosed();
            }
            NendInterstitialAdapter.this.destroy();
        }
    };
    @Override
    public void load(RecordListener<String> callback) {
        if(null==config)return;
        // Both an app key and a non-zero spot id are needed; otherwise load returns without
        // calling the callback.
        if(TextUtils.isEmpty(config.bidKey)||config.nendSlot==0){
            return;
        }
        String appKey=config.bidKey;
        int spotId=config.nendSlot;
        // A new loader is made on every call, using the SDK-wide context rather than the Activity.
        NendAdFullBoardLoader fullBoardLoader = new NendAdFullBoardLoader(OpenUpSDK.getContext(),spotId,appKey);
        logRequest();
        fullBoardLoader.loadAd(new NendAdFullBoardLoader.Callback() {
            @Override
            public void onSuccess(NendAdFullBoard nendAdFullBoard) {
                // Each success replaces the stored board. The listener is attached before the
                // callback, so events are routed as soon as the caller shows it.
                fullBoard=nendAdFullBoard;
                fullBoard.setAdListener(fullBoardListener);
                if(callback!=null){
                    callback.onLoaded(config.getAdKey());
                }
            }

            @Override
            public void onFailure(NendAdFullBoardLoader.FullBoardAdError fullBoardAdError) {
                if(callback!=null){
                    // The error object's toString forms the failure message.
                    callback.onLoadFailed(config.getAdKey(),"NendInterstitialAdapter failed with code: "+fullBoardAdError.toString());
                }
            }
        });

    }

    @Override
    public void show() {

    }

    @Override
    public boolean isReady() {
        // Ready as soon as a board is held; only destroy clears it.
        return fullBoard!=null;
    }
    @Override
    public void showAd() {
        if(isReady()){
            // Showing uses the Activity captured at creation.
            markBusy();
            fullBoard.show(activity);
        }
    }


    @Override
    public void destroy() {
        markIdle();
        if(fullBoard!=null){
            // The board is only unhooked and dropped; no release call is made on it here.
            fullBoard.setAdListener(null);
            fullBoard=null;
        }
    }


}
