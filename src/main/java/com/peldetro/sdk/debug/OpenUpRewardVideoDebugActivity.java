/*
 * Debug screen for reward video ads. On create it reads the reward video ad unit config and passes
 * each source slot's network and key to an ad union fragment, shown beside a log fragment. The
 * union fragment reports ad events through adUnionListener, which logs each event. On close, the
 * listener decides whether a reward would be granted, from either the watch time or whether the
 * user left the app. Each resume initializes the matching loader on a background pool and
 * refreshes the ad list.
 */
package com.peldetro.sdk.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.ThreadHelper;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.RewardVideoAdUnit;
import com.peldetro.sdk.adloader.AdLoader;
import com.peldetro.sdk.adloader.AdLoaderRegistry;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.util.ArrayList;

public class OpenUpRewardVideoDebugActivity extends FragmentActivity {

    private OpenUpAdUnionDebugFragment adUnionFragment;
    private OpenUpLogMessageDebugFragment logMessageFragment;

    /**
     * Reward threshold taken from the ad unit's start time; isWatchedEnough compares the whole
     * seconds computed in onAdClosed against it. It stays 0 if no config was loaded.
     */
    private long minWatchMillis = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ThreadHelper.getResourceId(getApplicationContext(), "layout", "ad_activity_debug_video"));

        // The config key is the REWARDVIDEO format name joined to the reward suffix by an
        // underscore; showRewardVideo looks up the same key.
        final RewardVideoAdUnit adUnit = AdConfigManager.getInstance().getRewardVideoConfig(AdFormat.REWARDVIDEO + "_" + AdsConsentKeys.REWARD_SUFFIX);
        // Without a config, the screen shows a toast asking to check the config and try again,
        // then closes. Returning early leaves both fragments null.
        if (adUnit == null) {
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        minWatchMillis = adUnit.getStartTime();

        // Builds two parallel lists in which index i holds the network and key of the same slot. A
        // null or empty source list yields two empty lists.
        final ArrayList<AdSourceSlot> adSlots = adUnit.getSources();
        final ArrayList<String> networkNames = new ArrayList<>();
        final ArrayList<String> adKeys = new ArrayList<>();
        if (adSlots != null && !adSlots.isEmpty()) {
            for (AdSourceSlot adSlot : adSlots) {
                networkNames.add(adSlot.network);
                adKeys.add(adSlot.getAdKey());
            }
        }

        adUnionFragment = OpenUpAdUnionDebugFragment.newInstance(
                AdFormat.REWARDVIDEO.ordinal(), networkNames, adKeys);
        adUnionFragment.setListener(adUnionListener);

        logMessageFragment = OpenUpLogMessageDebugFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ThreadHelper.getResourceId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment);
        transaction.replace(ThreadHelper.getResourceId(getApplicationContext(), "id", "logMessageLayout"), logMessageFragment);
        transaction.commit();

        final TextView versionView = (TextView) findViewById(ThreadHelper.getResourceId(getApplicationContext(), "id", "txt_ad_type"));
        versionView.setText("视频(" + DebugAdNetworks.getVersion() + ")");

        findViewById(ThreadHelper.getResourceId(getApplicationContext(), "id", "icon_ad_refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adUnionFragment.refresh();
                    }
                });
            }
        });

        findViewById(ThreadHelper.getResourceId(getApplicationContext(), "id", "icon_ad_explain")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the explanation panel between VISIBLE and GONE, so the hidden panel also
                // gives up its space in the layout.
                final View explain = findViewById(ThreadHelper.getResourceId(getApplicationContext(), "id", "ad_debug_explain"));
                if (explain.getVisibility() == View.VISIBLE) {
                    explain.setVisibility(View.GONE);
                } else {
                    explain.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the loader is
        // initialized again each time the screen returns. The null check covers a creation that
        // ended early.
        showRewardVideo();

        if (adUnionFragment != null) {
            adUnionFragment.refresh();
        }
    }

    /**
     * The comparison is inclusive: with a threshold of 15, a watch of exactly 15 seconds counts as
     * enough.
     */
    private boolean isWatchedEnough(long watchedTime) {
        return watchedTime >= minWatchMillis;
    }

    /**
     * openTimeMillis and rewardPending are shared across the callbacks and assume this order:
     * opened, then optionally left application, then closed.
     */
    OpenUpAdUnionDebugFragment.AdUnionDebugListener adUnionListener = new OpenUpAdUnionDebugFragment.AdUnionDebugListener() {
        private long openTimeMillis = 0L;
        private boolean rewardPending = false;

        @Override
        public void onAdOpened(String adNetwork) {
            final String debugMsg = adNetwork + " onAdOpened ";
            SdkLog.debugInfo("OpenUpRewardVideoDebugActivity " + debugMsg);
            logMessageFragment.appendMessage(debugMsg);

            openTimeMillis = System.currentTimeMillis();
            // Clearing the flag here keeps a leave-application event from an earlier ad from
            // rewarding this one.
            rewardPending = false;
        }

        @Override
        public void onAdOpenFail(String adNetwork, String errMsg) {
            final String debugMsg = adNetwork + " onAdOpenFail with " + errMsg;
            SdkLog.debugInfo("OpenUpRewardVideoDebugActivity " + debugMsg);
            logMessageFragment.appendMessage(debugMsg);
        }

        @Override
        public void onAdLeftApplication(String adNetwork) {
            // Set only here and cleared only by the next onAdOpened, so it decides the reward for
            // networks judged by leaving the app.
            rewardPending = true;
        }

        @Override
        public void onAdClosed(AdSourceSlot adSlot) {
            String adNetwork = adSlot.network;

            //关闭后发放奖励，根据各联盟回调有所不同
            long watchedTime = 0L;
            // If no open was recorded, watchedTime stays 0. Resetting openTimeMillis means a
            // second close without a new open also counts as 0 seconds.
            if (openTimeMillis > 0L) {
                watchedTime = System.currentTimeMillis() - openTimeMillis;
                // Truncates to whole seconds: 15,900 ms becomes 15.9, and the cast gives 15.
                watchedTime = (long)(watchedTime * 0.001D);//转为秒，不取小数点后
                openTimeMillis = 0L;
            }
            boolean giveReward = false;

            // There are three branches. The ADMOB_NEW, ADMOB and FACEBOOK names use the leave-app
            // flag when the slot is disabled and watch time when it is enabled. The CHARTBOOST_N,
            // MAIO, NEND and PLAYABLEADS names always use the leave-app flag. Every other network
            // uses watch time.
            if (adNetwork.equals(AdNetwork.ADMOB_NEW.getNetworkName())
                    || adNetwork.equals(AdNetwork.ADMOB.getNetworkName())
                    || adNetwork.equals(AdNetwork.FACEBOOK.getNetworkName())) {
                //启用时按观看时长判断，否则按是否离开应用判断
                if (!adSlot.enabled) {
                    giveReward = rewardPending;
                } else {
                    giveReward = isWatchedEnough(watchedTime);
                }
                SdkLog.debugInfo("OpenUpRewardVideoDebugActivity 奖励发送规则 " + adSlot.enabled + "是否发送奖励 " + giveReward);
            } else if (adNetwork.equals(AdNetwork.CHARTBOOST_N.getNetworkName())
                    || adNetwork.equals(AdNetwork.MAIO.getNetworkName())
                    || adNetwork.equals(AdNetwork.NEND.getNetworkName())
                    || adNetwork.equals(AdNetwork.PLAYABLEADS.getNetworkName())
                    || adNetwork.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
                //这些联盟按是否离开应用判断
                giveReward = rewardPending;
            } else {
                giveReward = isWatchedEnough(watchedTime);
            }

            //发放奖励
            if (giveReward) {
                // Exactly one of the rewarded or not-rewarded messages is logged, always before
                // the closed message.
                final String debugMsg = adNetwork + " onAdRewarded ";
                SdkLog.debugInfo("OpenUpRewardVideoDebugActivity " + debugMsg);
                logMessageFragment.appendMessage(debugMsg);
            } else {
                final String debugMsg = adNetwork + " onAdDontReward ";
                SdkLog.debugInfo("OpenUpRewardVideoDebugActivity " + debugMsg);
                logMessageFragment.appendMessage(debugMsg);
            }
            final String debugMsg = adNetwork + " onAdClosed ";
            SdkLog.debugInfo("OpenUpRewardVideoDebugActivity " + debugMsg);
            logMessageFragment.appendMessage(debugMsg);
        }

        @Override
        public void onAdClicked(String adNetwork) {
            // Clicks are only logged and leave the reward state untouched.
            final String debugMsg = adNetwork + " onAdClicked ";
            SdkLog.debugInfo("OpenUpRewardVideoDebugActivity " + debugMsg);
            logMessageFragment.appendMessage(debugMsg);
        }

    };

    private void showRewardVideo() {
        // The loader is looked up on the calling thread, while init runs on the upload pool with
        // this activity. A null loader is skipped.
        final AdLoader loader = AdLoaderRegistry.findLoader(AdConfigManager.getInstance().getRewardVideoConfig(AdFormat.REWARDVIDEO + "_" + AdsConsentKeys.REWARD_SUFFIX));
        ThreadHelper.runOnUploadPool(new Runnable() {
            @Override
            public void run() {
                if (loader != null) {
                    loader.init(OpenUpRewardVideoDebugActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
