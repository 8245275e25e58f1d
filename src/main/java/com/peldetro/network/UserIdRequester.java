package com.peldetro.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.device.Logger;
import com.peldetro.sdk.core.device.prefs.PreferenceStore;
import com.peldetro.net.connectivity.ConnectivityListener;
import com.peldetro.net.connectivity.ConnectivityMonitor;
import com.peldetro.stats.device.DeviceParamsProvider;
import com.peldetro.stats.params.ParamsProvider;
import com.peldetro.analytics.core.sdk.api.Analytics;
import com.peldetro.analytics.core.sdk.api.AnalyticsConfig;
import com.peldetro.strings.ConfigStrings;

import org.json.JSONObject;

public class UserIdRequester implements ConnectivityListener {
    DeviceParamsProvider request;
    ParamsProvider fallbackRequest;

    public void fetchUserId() {
        if (this.fallbackRequest == null || !this.fallbackRequest.isRunning()) {
            if (this.fallbackRequest == null) {
                this.fallbackRequest = new ParamsProvider();
            }
            this.fallbackRequest.setCallback(new Callback() {
                @Override
                public void onSuccess(String response, int responseCode) {
                    fallbackRequest = null;
                    AnalysisController.getInstance().applyConfig(response);
                }

                @Override
                public void onFailure(String response, int errorCode) {
                }
            });
            ConnectivityMonitor.getInstance().addListener(this);
            this.fallbackRequest.execute();
        }
    }

    public void fetchUserInfo() {
        try {
            if (this.request == null || !this.request.isRunning()) {
                if (this.request == null) {
                    this.request = new DeviceParamsProvider();
                }
                this.request.setCallback(new Callback() {
                    @Override
                    public void onSuccess(String response, int responseCode) {
                        request = null;
                        if (AnalyticsConfig.verboseLogging) {
                            Logger.info("UserId onHttpRequestCompleted: " + response);
                        }
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jSONObject = new JSONObject(response);
                                if (jSONObject.getBoolean(ConfigStrings.SUCCESS_KEY)) {
                                    String string = jSONObject.getString(ConfigStrings.USER_ID_KEY);
                                    Context context = AnalysisController.getInstance().getContext();
                                    context.sendBroadcast(new Intent(ConfigStrings.USER_ID_ACTION).setPackage(context.getPackageName()).putExtra(ConfigStrings.USER_ID_EXTRA, string));
                                    if (!PreferenceStore.isReady()) {
                                        PreferenceStore.initialize(context);
                                    }
                                    AnalysisController.getInstance().setDeviceId(string);
                                    int statusCode = jSONObject.getInt(ConfigStrings.STATUS_CODE_KEY);
                                    // Stored as "1" when the server reported status 200, otherwise "0"
                                    String str = ConfigStrings.STATUS_PREF_KEY;
                                    String str2 = statusCode == 200 ? "1" : "0";
                                    PreferenceStore.putString(str, str2);
                                    Analytics.logEvent(ConfigStrings.USER_ID_EVENT, ConfigStrings.USER_ID_SUCCESS_VALUE);
                                    return;
                                }
                                Analytics.logEvent(ConfigStrings.USER_ID_EVENT, ConfigStrings.USER_ID_FAILURE_VALUE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String response, int errorCode) {
                    }
                });
                ConnectivityMonitor.getInstance().addListener(this);
                this.request.execute();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, boolean isFast) {
        if (isConnected) {
            if (this.request != null && !this.request.isRunning()) {
                this.request.execute();
            }
            if (this.fallbackRequest != null && !this.fallbackRequest.isRunning()) {
                this.fallbackRequest.execute();
            }
        }
    }
}
