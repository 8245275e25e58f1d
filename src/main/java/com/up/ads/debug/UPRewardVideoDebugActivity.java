/*
 * Shows a debug screen for rewarded-video placements: onCreate reads the rewarded-video placement
 * config, builds parallel name and token lists from its unit configs, and installs an ad-union
 * fragment and a log fragment into the layout. The ad-union fragment reports ad events to
 * adUnionListener, which writes each event to logcat through LogHelper and to the log fragment,
 * and decides on close whether to log a reward. Every onResume starts a preload of the same
 * placement on a worker thread and refreshes the ad list. If no placement config is found, the
 * screen shows a toast and finishes before any fragment is created.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.up.ads.data.ad.AdNetwork;
import com.up.ads.data.ad.AdType;
import com.up.ads.data.ad.AdUnitConfig;
import com.up.ads.tool.Helper;
import com.up.ads.tool.LogHelper;
import com.up.ads.constants.ResourceTypes;
import com.up.ads.manager.config.AdConfigManager;
import com.up.ads.manager.config.AdPlacementConfig;
import com.up.ads.manager.loader.AdLoader;
import com.up.ads.manager.loader.AdLoaderFactory;

import java.util.ArrayList;

/**
 * @Description 视频示例
 */
public class UPRewardVideoDebugActivity extends FragmentActivity {

    /**
     * Created in onCreate only when a placement config exists; it stays null otherwise, which
     * onResume checks before refreshing.
     */
    private UPAdUnionDebugFragment adUnionFragment;

    /**
     * Log sink for every listener callback; it is created in onCreate together with
     * adUnionFragment.
     */
    private UPLogMessageDebugFragment logFragment;

    /**
     * Minimum watch time for networks judged by elapsed time, compared in onAdClosed against whole
     * seconds; it is read from the placement config in onCreate.
     */
    private long rewardThreshold = 0;
    /**
     * 联调广告事件监听
     */
    UPAdUnionDebugFragment.AdStateListener adUnionListener = new UPAdUnionDebugFragment.AdStateListener() {
        // Wall-clock time of the last onAdOpened in milliseconds; 0 means no open is pending, and
        // it is set back to 0 after each close that uses it.
        private long lastOpenTime = 0;
        // Reward flag for the networks listed in onAdClosed: onAdOpened clears it and onAdLoaded
        // sets it, so a close logs a reward only if onAdLoaded fired after the most recent open.
        private boolean rewarded = false;

        @Override
        public void onAdOpened(String adUnit) {
            String message = adUnit + " onAdOpened ";
            LogHelper.i("UPRewardVideoDebugActivity " + message);
            logFragment.appendLog(message);
            // Starting the timer and clearing the flag here makes each open begin a fresh reward
            // decision.
            lastOpenTime = System.currentTimeMillis();
            rewarded = false;
        }

        @Override
        public void onAdClicked(String adUnit) {
            String message = adUnit + " onAdClicked ";
            LogHelper.i("UPRewardVideoDebugActivity " + message);
            logFragment.appendLog(message);
        }

        @Override
        public void onAdClosed(String adUnit) {
            long watchTime = 0;
            if (lastOpenTime > 0) {
                // Milliseconds are scaled to seconds and truncated by the cast: an ad closed
                // 12,500 ms after opening gives 12, so with a threshold of 15 it logs
                // onAdDontReward. Resetting lastOpenTime stops a second close from reusing the old
                // start time.
                watchTime = (long) ((System.currentTimeMillis() - lastOpenTime) * 0.001);
                lastOpenTime = 0;
            }
            // For these networks the result comes from the rewarded flag rather than from the
            // watch time.
            if (adUnit.equals(AdNetwork.ADMOB.getName()) || adUnit.equals(AdNetwork.ADMOB_NEW.getName())
                    || adUnit.equals(AdNetwork.MAIO.getName()) || adUnit.equals(AdNetwork.NEND.getName())
                    || adUnit.equals(AdNetwork.PLAYABLEADS.getName()) || adUnit.equals(AdNetwork.PLAYABLEADS_INNER.getName())) {
                if (rewarded) {
                    String message = adUnit + " onAdRewarded ";
                    LogHelper.i("UPRewardVideoDebugActivity " + message);
                    logFragment.appendLog(message);
                } else {
                    String message = adUnit + " onAdDontReward ";
                    LogHelper.i("UPRewardVideoDebugActivity " + message);
                    logFragment.appendLog(message);
                }
            } else {
                // A close with no recorded open leaves watchTime at 0, so it counts as rewarded
                // only when the threshold is 0 or below.
                if (watchTime >= rewardThreshold) {
                    String message = adUnit + " onAdRewarded ";
                    LogHelper.i("UPRewardVideoDebugActivity " + message);
                    logFragment.appendLog(message);
                } else {
                    String message = adUnit + " onAdDontReward ";
                    LogHelper.i("UPRewardVideoDebugActivity " + message);
                    logFragment.appendLog(message);
                }
            }
            // On both branches the close itself is logged after the reward outcome.
            String message = adUnit + " onAdClosed ";
            LogHelper.i("UPRewardVideoDebugActivity " + message);
            logFragment.appendLog(message);
        }

        @Override
        public void onAdLoaded(String adUnit) {
            rewarded = true;
        }

        @Override
        public void onAdOpenFail(String adUnit, String error) {
            String message = adUnit + " onAdOpenFail with " + error;
            LogHelper.i("UPRewardVideoDebugActivity " + message);
            logFragment.appendLog(message);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getResId(getApplicationContext(), "layout", "ad_activity_debug_video"));
        // The key is the rewarded-video ad type joined to the placement suffix with an underscore;
        // preloadAd builds the same key.
        AdPlacementConfig placementConfig = AdConfigManager.getInstance().getPlacementConfig(AdType.REWARDVIDEO + "_" + ResourceTypes.PLACEMENT_SUFFIX);
        if (placementConfig == null) {
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            // Returning right after finish keeps the rest of setup from running without a config.
            finish();
            return;
        }
        rewardThreshold = placementConfig.getRewardThreshold();
        // adNames and adTokens are filled in the same loop, so index i in each list describes the
        // same unit; both lists stay empty when the config has no units.
        final ArrayList<AdUnitConfig> adUnitConfigs = placementConfig.getUnitConfigs();
        ArrayList<String> adNames = new ArrayList<>();
        ArrayList<String> adTokens = new ArrayList<>();
        if (adUnitConfigs != null && !adUnitConfigs.isEmpty()) {
            for (AdUnitConfig unitConfig : adUnitConfigs) {
                adNames.add(unitConfig.name);
                adTokens.add(unitConfig.getToken());
            }
        }
        adUnionFragment = UPAdUnionDebugFragment.newInstance(2, adNames, adTokens);
        // adUnionListener writes to logFragment, which is created on the next line before the
        // transaction is committed.
        adUnionFragment.setListener(adUnionListener);
        logFragment = UPLogMessageDebugFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(Helper.getResId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment);
        transaction.replace(Helper.getResId(getApplicationContext(), "id", "logMessageLayout"), logFragment);
        // commit only schedules the replacement of both containers; the fragments are attached
        // asynchronously, not before the next line runs.
        transaction.commit();
        TextView versionView = (TextView) findViewById(Helper.getResId(getApplicationContext(), "id", "txt_ad_type"));
        versionView.setText("视频(" + DebugInfo.getDisplayName() + ")");
        findViewById(Helper.getResId(getApplicationContext(), "id", "icon_ad_refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adUnionFragment.refreshList();
                    }
                });
            }
        });
        findViewById(Helper.getResId(getApplicationContext(), "id", "icon_ad_explain")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View explainLayout = findViewById(Helper.getResId(getApplicationContext(), "id", "ad_debug_explain"));
                // Each tap toggles the explanation panel between VISIBLE and GONE; GONE also frees
                // its layout space.
                if (explainLayout.getVisibility() == View.VISIBLE) {
                    explainLayout.setVisibility(View.GONE);
                } else {
                    explainLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A preload starts on every resume, not only the first one, and the list is refreshed
        // right after without waiting for the preload.
        preloadAd();
        if (adUnionFragment != null) {
            adUnionFragment.refreshList();
        }
    }

    private void preloadAd() {

        // The loader is built on the calling thread from the same placement key that onCreate
        // uses; only the preload call runs on the worker pool.
        final AdLoader loader = AdLoaderFactory.create(AdConfigManager.getInstance().getPlacementConfig(AdType.REWARDVIDEO + "_" + ResourceTypes.PLACEMENT_SUFFIX));

        Helper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                // The preload is skipped when the factory returned no loader.
                if (loader != null) {
                    // The activity itself is passed to the preload, so the worker task holds a
                    // reference to it until the task finishes.
                    loader.preload(UPRewardVideoDebugActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
