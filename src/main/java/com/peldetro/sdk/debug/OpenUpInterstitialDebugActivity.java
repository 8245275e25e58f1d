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
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.InterstitialAdUnit;
import com.peldetro.sdk.adloader.AdLoader;
import com.peldetro.sdk.adloader.AdLoaderRegistry;

import java.util.ArrayList;

public class OpenUpInterstitialDebugActivity extends FragmentActivity {

    private OpenUpAdUnionDebugFragment adUnionFragment;
    private OpenUpLogMessageDebugFragment logMessageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ThreadHelper.getResourceId(getApplicationContext(), "layout", "ad_activity_debug_interstitial"));

        //各插屏广告位的联盟，同一联盟广告只列一次
        final ArrayList<String> networkNames = new ArrayList<>();
        final ArrayList<String> adKeys = new ArrayList<>();
        for (InterstitialAdUnit adUnit : AdConfigManager.getInstance().getInterstitialConfigMap().values()) {
            for (AdSourceSlot adSlot : adUnit.getSources()) {
                if (!adKeys.contains(adSlot.getAdKey())) {
                    networkNames.add(adSlot.network);
                    adKeys.add(adSlot.getAdKey());
                }
            }
        }
        if (adKeys.isEmpty()) {
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        adUnionFragment = OpenUpAdUnionDebugFragment.newInstance(
                AdFormat.INTERSTITIAL.ordinal(), networkNames, adKeys);
        adUnionFragment.setListener(adUnionListener);

        logMessageFragment = OpenUpLogMessageDebugFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ThreadHelper.getResourceId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment);
        transaction.replace(ThreadHelper.getResourceId(getApplicationContext(), "id", "logMessageLayout"), logMessageFragment);
        transaction.commit();

        final TextView versionView = (TextView) findViewById(ThreadHelper.getResourceId(getApplicationContext(), "id", "txt_ad_type"));
        versionView.setText("插屏(" + DebugAdNetworks.getVersion() + ")");

        findViewById(ThreadHelper.getResourceId(getApplicationContext(), "id", "icon_ad_refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adUnionFragment.refresh();
            }
        });

        findViewById(ThreadHelper.getResourceId(getApplicationContext(), "id", "icon_ad_explain")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        loadInterstitials();

        if (adUnionFragment != null) {
            adUnionFragment.refresh();
        }
    }

    private void log(String debugMsg) {
        SdkLog.debugInfo("OpenUpInterstitialDebugActivity " + debugMsg);
        logMessageFragment.appendMessage(debugMsg);
    }

    OpenUpAdUnionDebugFragment.AdUnionDebugListener adUnionListener = new OpenUpAdUnionDebugFragment.AdUnionDebugListener() {
        @Override
        public void onAdOpened(String adNetwork) {
            log(adNetwork + " onAdOpened ");
        }

        @Override
        public void onAdOpenFail(String adNetwork, String errMsg) {
            log(adNetwork + " onAdOpenFail with " + errMsg);
        }

        @Override
        public void onAdLeftApplication(String adNetwork) {
            log(adNetwork + " onAdLeftApplication ");
        }

        @Override
        public void onAdClosed(AdSourceSlot adSlot) {
            log(adSlot.network + " onAdClosed ");
        }

        @Override
        public void onAdClicked(String adNetwork) {
            log(adNetwork + " onAdClicked ");
        }
    };

    private void loadInterstitials() {
        for (InterstitialAdUnit adUnit : AdConfigManager.getInstance().getInterstitialConfigMap().values()) {
            final AdLoader loader = AdLoaderRegistry.findLoader(adUnit);
            ThreadHelper.runOnUploadPool(new Runnable() {
                @Override
                public void run() {
                    if (loader != null) {
                        loader.init(OpenUpInterstitialDebugActivity.this);
                    }
                }
            });
        }
    }
}
