/*
 * Loads, shows and removes one icon ad, picked by weight from the ads in AdConfigStore. A caller
 * sets a listener and calls loadIconAd, which waits for AdConfigManager to finish parsing if
 * needed, then builds the ad view on the main thread. showIconAd attaches that view and fires its
 * tracking URLs. A click reports tracking and opens a store page. removeIconAd clears the view and
 * the chosen ad, so a new load is needed before showing again. The currentAd and adView fields
 * carry state between these steps.
 */
package com.peldetro.sdk.wrapper.icon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.abtest.RemoteApi;
import com.peldetro.sdk.adcheck.DeviceUtils;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.ConfigParsedListener;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class IconAdWrapper {

    /**
     * Used for inflation, Glide and starting the store Intent. Any kind of Context is accepted,
     * since that Intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    private OpenUpIconAdListener listener;
    /**
     * The ad picked by the latest load. It is null before any load, when no ad is configured, and
     * after removeIconAd.
     */
    private IconAdInfo currentAd;
    /**
     * Built by loadIconAdFromConfig and cleared by removeIconAd; showIconAd does nothing while it
     * is null.
     */
    private View adView;

    public IconAdWrapper(Context context) {
        this.context = context;
    }

    /**
     * Defers loading until AdConfigManager reports the config parsed. Each call registers one more
     * listener.
     */
    private void loadIconAdAfterInit() {
        AdConfigManager.getInstance().addConfigParsedListener(new ConfigParsedListener() {
            @Override
            public void onConfigParsed() {
                loadIconAdFromConfig();
            }
        });
    }

    public void setUpIconAdListener(OpenUpIconAdListener listener) {
        this.listener = listener;
    }

    /**
     * Throws IllegalArgumentException unless a listener was set first. Loads at once when the
     * config is already parsed, otherwise waits for it.
     */
    public void loadIconAd() {
        if(listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (AdConfigManager.getInstance().configParsed) {
            loadIconAdFromConfig();
        } else {
            loadIconAdAfterInit();
        }
    }

    /**
     * Picks the ad on the calling thread and reports a missing ad there, synchronously. Every
     * outcome after that point is reported from the main thread.
     */
    public void loadIconAdFromConfig() {
        currentAd = selectWeightedAd();
        if (currentAd == null) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        // 在主线程中创建View
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkLog.debugInfo("OpenUpIconAdWrapper icon_ad loaded, " + currentAd);
                try {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // 创建图标广告view
                    adView = inflater.inflate(ThreadUtils.getResourceId(context, AdsConsentKeys.RES_TYPE_LAYOUT, AdsConsentKeys.ICON_AD_LAYOUT), null);
                    ImageView ivIcon = (ImageView) adView.findViewById(ThreadUtils.getResourceId(context, AdsConsentKeys.RES_TYPE_ID, AdsConsentKeys.ICON_AD_IMAGE));
                    TextView tvTitle = (TextView) adView.findViewById(ThreadUtils.getResourceId(context, AdsConsentKeys.RES_TYPE_ID, AdsConsentKeys.ICON_AD_TITLE));
                    TextView tvDetail = (TextView) adView.findViewById(ThreadUtils.getResourceId(context, AdsConsentKeys.RES_TYPE_ID, AdsConsentKeys.ICON_AD_DESCRIPTION));
                    // 加载GIF
                    String imgUrl = currentAd.imageUrl;
                    // Android 5.0 以下替换图片链接前缀
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // Applies only on API levels below 21, swapping one configured URL prefix
                        // for another. A null imageUrl throws here and ends as onLoadFailed.
                        if(imgUrl.startsWith(AdsConsentKeys.LEGACY_IMAGE_URL_PREFIX)) {
                            imgUrl = imgUrl.replace(AdsConsentKeys.LEGACY_IMAGE_URL_PREFIX, AdsConsentKeys.LEGACY_IMAGE_URL_REPLACEMENT);
                        }
                    }
                    // Loads the image as an animated GIF, with DiskCacheStrategy.SOURCE keeping
                    // the downloaded source on disk. Glide loads asynchronously, so
                    // onLoadSuccessed below can fire before the image appears.
                    Glide.with(context)
                            .load(imgUrl)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ivIcon);
                    tvTitle.setText(currentAd.title);
                    tvDetail.setText(currentAd.description);

                    // 一定会有根据点击跳转事件
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick();
                        }
                    });
                    // 全屏点击需要再添加一个监听事件
                    if(currentAd.clickType == 2){
                        // clickType 2 adds the whole view as a second click target; the title is
                        // clickable in every case.
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleClick();
                            }
                        });
                    }
                    if (listener != null) {
                        listener.onLoadSuccessed();
                    }
                } catch (Throwable e) {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * Must run on the main thread, or it throws IllegalArgumentException. It shows nothing until a
     * load has built adView.
     */
    public void showIconAd(ViewGroup parent, float width) {
        if (!DeviceUtils.isMainThread()) {
            throw new IllegalArgumentException("please call in main thread");
        }
        if (adView == null) {
            Log.w(AdConfigStore.getSdkVersion(), "icon_ad view is null");
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Detaching from an earlier parent lets the same view move to a new container. addView
        // throws IllegalStateException for a view that already has a parent.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        parent.addView(adView, layoutParams);
        parent.setVisibility(View.VISIBLE);

        // Both tracking URLs are reported on every call, so showing the same ad twice reports it
        // twice.
        if (!TextUtils.isEmpty(currentAd.displayTrackUrl)) {
            RemoteApi.reportEvent(currentAd.displayTrackUrl);
        }
        if (!TextUtils.isEmpty(currentAd.showTrackUrl)) {
            RemoteApi.reportEvent(currentAd.showTrackUrl);
        }

        if (listener != null) {
            listener.onDisplayed();
        }
    }

    public void removeIconAd(ViewGroup parent) {
        if (!DeviceUtils.isMainThread()) {
            throw new IllegalArgumentException("please call in main thread");
        }
        // Does nothing unless an ad is loaded and the parent has children. When it proceeds, every
        // child of parent is removed, not just the ad view.
        if (currentAd == null || parent == null || parent.getChildCount() <= 0) {
            return;
        }
        parent.setVisibility(View.GONE);
        parent.removeAllViews();
        // Clearing both fields makes showIconAd return early until loadIconAd runs again.
        currentAd = null;
        adView = null;
    }

    /**
     * The click is tracked and onClicked fires even when no app can open the store link, because
     * openMarket swallows its own failures.
     */
    private void handleClick() {
        if (!TextUtils.isEmpty(currentAd.clickTrackUrl)) {
            RemoteApi.reportEvent(currentAd.clickTrackUrl);
        }

        openMarket();

        if (listener != null) {
            listener.onClicked();
        }
    }

    private void openMarket() {
        try {
            // Tries three targets in turn, each checked with resolveActivity before starting: the
            // ad's marketUrl, then a store URI built from packageName, then a web URL built from
            // packageName.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(currentAd.marketUrl));
            // Android requires this flag to start an activity from a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // 尝试使用GooglePlay
                intent.setData(Uri.parse(AdsConsentKeys.PLAY_STORE_URI_PREFIX + currentAd.packageName));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    // 尝试浏览器打开
                    intent.setData(Uri.parse(AdsConsentKeys.PLAY_STORE_WEB_PREFIX + currentAd.packageName));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        Log.w(AdConfigStore.getSdkVersion(), "没有Google Play, 也没有浏览器");
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable while building or starting the Intent ends with only this warning; no
            // listener call reports it.
            Log.w(AdConfigStore.getSdkVersion(), "Google Play 跳转失败");
        }
    }

    /**
     * Picks an ad at random, weighted: a draw in [0, totalWeight) is matched against running sums
     * of the weights. With weights 2, 5 and 3 the total is 10; a draw of 6 is not below the first
     * sum 2 but is below 7, so the second ad is returned. When all weights are 0 the draw stays 0,
     * no sum exceeds it, and the first ad is returned, as it is after any Throwable. Returns null
     * only for a missing or empty list.
     */
    private IconAdInfo selectWeightedAd() {
        ArrayList<IconAdInfo> adsList = AdConfigStore.getInstance().getIconAds();
        if(adsList == null || adsList.isEmpty()) {
            return null;
        }
        try {
            int totalWeight = 0;
            for (IconAdInfo ad : adsList) {
                totalWeight += ad.weight;
            }
            int randomWeight = 0;
            // Random.nextInt throws for a bound of 0 or less, so the draw is made only for a
            // positive total.
            if (totalWeight > 0) {
                Random rand = new Random();
                randomWeight = rand.nextInt(totalWeight);
            }
            int startWeight = 0;
            for (IconAdInfo ad : adsList) {
                startWeight += ad.weight;
                if (randomWeight < startWeight) {
                    return ad;
                }
            }
        } catch (Throwable e) {
        }
        // 异常情况下的处理
        return adsList.get(0);
    }
}
