/*
 * Starts two background requests and starts them again when the network returns. One fetches
 * configuration and hands it to AnalysisController. The other fetches a user id, broadcasts it
 * within the app, stores it as the controller's device id and logs an analytics event. Each
 * request object stays in its field until it succeeds, which sets the field to null; after a
 * failure it stays, so onConnectivityChanged can execute it again.
 */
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
    DeviceParamsProvider userIdRequest;
    ParamsProvider configRequest;

    public void fetchAnalyticsConfig() {
        // Skips the call while a config request is in flight; a finished, failed one is reused
        // with a fresh callback.
        if (this.configRequest == null || !this.configRequest.isRunning()) {
            if (this.configRequest == null) {
                this.configRequest = new ParamsProvider();
            }
            this.configRequest.setCallback(new Callback() {
                @Override
                public void onSuccess(String response, int responseCode) {
                    // Cleared first so that a later connectivity change does not resend a request
                    // that already succeeded.
                    configRequest = null;
                    AnalysisController.getInstance().applyConfig(response);
                }

                // Failures do nothing here; the kept field lets onConnectivityChanged retry the
                // request.
                @Override
                public void onFailure(String response, int errorCode) {
                }
            });
            ConnectivityMonitor.getInstance().addListener(this);
            this.configRequest.execute();
        }
    }

    public void fetchUserId() {
        try {
            if (this.userIdRequest == null || !this.userIdRequest.isRunning()) {
                if (this.userIdRequest == null) {
                    this.userIdRequest = new DeviceParamsProvider();
                }
                this.userIdRequest.setCallback(new Callback() {
                    @Override
                    public void onSuccess(String response, int responseCode) {
                        // Cleared on any success, even when the body below fails to parse or
                        // reports failure, so such a response is not retried on reconnect.
                        userIdRequest = null;
                        if (AnalyticsConfig.verboseLogging) {
                            Logger.info("UserId onHttpRequestCompleted: " + response);
                        }
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // getBoolean throws when the key is missing or not boolean-like;
                                // the catch below swallows it and no event is logged.
                                if (json.getBoolean(ConfigStrings.SUCCESS_KEY)) {
                                    String userId = json.getString(ConfigStrings.USER_ID_KEY);
                                    Context context = AnalysisController.getInstance().getContext();
                                    // setPackage limits delivery to receivers in this app.
                                    context.sendBroadcast(new Intent(ConfigStrings.USER_ID_ACTION).setPackage(context.getPackageName()).putExtra(ConfigStrings.USER_ID_EXTRA, userId));
                                    // Initialized lazily because the status write below needs the
                                    // store.
                                    if (!PreferenceStore.isReady()) {
                                        PreferenceStore.initialize(context);
                                    }
                                    AnalysisController.getInstance().setDeviceId(userId);
                                    int statusCode = json.getInt(ConfigStrings.STATUS_CODE_KEY);
                                    // Stored as "1" when the server reported status 200, otherwise "0"
                                    PreferenceStore.putString(ConfigStrings.STATUS_PREF_KEY, statusCode == 200 ? "1" : "0");
                                    Analytics.logEvent(ConfigStrings.USER_ID_EVENT, ConfigStrings.USER_ID_SUCCESS_VALUE);
                                    return;
                                }
                                // Reached only when the server's success flag is false.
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
                this.userIdRequest.execute();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, boolean isFast) {
        // Only a reconnect triggers retries, and isFast is ignored; a request that already
        // succeeded has been set to null and is not sent again.
        if (isConnected) {
            if (this.userIdRequest != null && !this.userIdRequest.isRunning()) {
                this.userIdRequest.execute();
            }
            if (this.configRequest != null && !this.configRequest.isRunning()) {
                this.configRequest.execute();
            }
        }
    }
}
