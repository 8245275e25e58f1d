/*
 * Loads a myTarget banner or MREC view, using a numeric slot id parsed from the placement id. One
 * shared listener starts the view once it loads, stamps loadTime and reports to the callback
 * stored by the latest load. No-ad results and clicks are forwarded too.
 */
package com.peldetro.sdk.adapter.banner;

import android.text.TextUtils;
import android.view.View;

import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.adapter.core.BannerLoadCallback;

/**
 * describe：VK广告的banner实现
 */
public class VkBannerAdapter extends BaseBannerAdapter {
    private MyTargetView targetView;
    private BannerLoadCallback callback;
    /**
     * This single listener serves every view the adapter creates and reads the callback field at
     * event time.
     */
    MyTargetView.MyTargetViewListener listener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(MyTargetView myTargetView) {
            // The view is started before the success callback runs.
            myTargetView.start();
            loadTime = System.currentTimeMillis();
            loading = false;
            if (callback != null) {
                callback.onLoaded();
            }
        }
        @Override
        public void onNoAd(String reason, MyTargetView myTargetView) {
            loading = false;
            if (callback != null) {
                callback.onFailed("VkBannerAdapter failed with message: " + reason);
            }
        }

        @Override
        public void onClick(MyTargetView myTargetView) {
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    };

    @Override
    public void load(BannerLoadCallback callback) {
        if (config == null) {
            return;
        }
        // An empty or "0" placement id is rejected without calling the callback.
        if (TextUtils.isEmpty(config.placementId) || config.placementId.equals("0")) {
            SdkLog.warnMessage("VkBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = callback;
        int localSlotId = 0;
        // A non-numeric id such as "abc" leaves localSlotId at 0, and that value is still passed
        // to init.
        try {
            localSlotId = Integer.parseInt(config.placementId);
        } catch (Throwable error) {

        }
        MyTargetPrivacy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(OpenUpSDK.getContext()));
        // init的第二个参数为广告尺寸类型
        if (adSize == AdFormat.RECTANGLE) {
            targetView = new MyTargetView(OpenUpSDK.getContext());
            targetView.init(localSlotId, 1);
        } else if (adSize == AdFormat.BANNER) {
            targetView = new MyTargetView(OpenUpSDK.getContext());
            targetView.init(localSlotId, 0);
        }
        targetView.setListener(listener);
        startLoading();
        targetView.load();
    }

    @Override
    public View getView() {
        return targetView;
    }

    @Override
    public void destroy() {
        loading = false;
        if (targetView != null) {
            targetView.destroy();
            targetView = null;
        }
    }
}
