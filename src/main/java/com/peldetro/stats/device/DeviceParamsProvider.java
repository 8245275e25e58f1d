/*
 * Builds and caches the request parameters for an HTTP task sent to the backup URL, identifying
 * the device, install, app and platform. The first call gathers identifiers from DeviceUtils and
 * from the app config held by AnalysisController. It also packs further device details into one
 * JSON object, which StringEncoder turns into a single parameter. Later calls reuse the cached map
 * and only look up the device id again when it is absent or equal to "__". Retries stop after six
 * attempts or when the network is down.
 */
package com.peldetro.stats.device;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.analytics.core.sdk.api.AnalyticsConfig;
import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.device.DeviceUtils;
import com.peldetro.device.Logger;
import com.peldetro.device.UserAgentUtil;
import com.peldetro.sdk.analytics.util.codec.StringEncoder;
import com.peldetro.sdk.core.device.prefs.PreferenceStore;
import com.peldetro.network.BaseHttpTask;
import com.peldetro.net.connectivity.report.UrlConfig;
import com.peldetro.strings.ConfigStrings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@SuppressWarnings( {"rawtypes"})
public class DeviceParamsProvider extends BaseHttpTask {

    // Null until the first getParams call builds it. Once set it is never rebuilt, only patched
    // for the device id.
    private Map cachedValues;

    @Override
    public String getUrl() {
        return UrlConfig.getBackupUrl();
    }

    @Override
    public Map getParams() {

        if (cachedValues == null) {

            // A false result is only logged, and building carries on regardless.
            if (!ConfigStrings.ensureAllLoaded()) {
                Logger.info("freshValues failed, exist empty values.");
            }

            // This instance becomes the cache, so every later call returns and patches this same
            // map.
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
            Context context = AnalysisController.getInstance().getContext();

            String deviceid = DeviceUtils.getUniqueKey(context);
            addParam(params, ConfigStrings.cachedValueM04, deviceid);

            if (AnalyticsConfig.debugLogging) {
                Logger.info("====> xxx, deviceid:" + deviceid);
                Logger.info("====> xxx, deviceid:" + deviceid);
            }

            addParam(params, ConfigStrings.cachedValueN01, DeviceUtils.getEmptyKey(context));

            // The store is initialized with the context only when it reports not ready, and this
            // happens before the install id is fetched.
            if (!PreferenceStore.isReady()) {
                PreferenceStore.initialize(context);
            }

            String openid = DeviceUtils.getOrCreateInstallId();
            if (AnalyticsConfig.debugLogging) {
                Logger.info("====> xxx, openid:" + openid);
                Logger.info("====> xxx, openid:" + openid);
            }
            addParam(params, ConfigStrings.cachedValueM05, openid);

            addParam(params, ConfigStrings.cachedValueM06, "3207");

            String appSecret = AnalysisController.getInstance().getConfig().appSecret;
            // M07 carries the result of DeviceUtils.buildPayload over the configured app id and
            // secret, not the secret itself; ParamsProvider sends the secret unchanged.
            addParam(params, ConfigStrings.cachedValueM07, DeviceUtils.buildPayload(AnalysisController.getInstance().getConfig().appId, appSecret));

            int platform = AnalysisController.getInstance().getConfig().platform;
            addParam(params, ConfigStrings.cachedValueM08, String.valueOf(platform));

            addParam(params, ConfigStrings.cachedValueM10, DeviceUtils.getVersionName(context));

            String appid = AnalysisController.getInstance().getConfig().appId;
            addParam(params, ConfigStrings.cachedValueL08, appid);

            String gaid = DeviceUtils.getGaid(context);
            if (AnalyticsConfig.debugLogging) {
                Logger.info("====> xxx, gaid:" + gaid);
                Logger.info("====> xxx, gaid:" + gaid);

                Logger.info("====> xxx, disable:" + AnalysisController.getInstance().getConfig().privacyInfoDisabled);
                Logger.info("====> xxx, disable:" + AnalysisController.getInstance().getConfig().privacyInfoDisabled);
            }
            // The advertising id is added only when it is non-empty. With a null or empty id the
            // key is left out of the map rather than sent blank.
            if (!TextUtils.isEmpty(gaid)) {
                addParam(params, ConfigStrings.cachedValueL07, gaid);
            }
            
            // Encode the device info JSON into a single parameter

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();

                // With privacyInfoDisabled set, the JSON holds only the SDK version added below.
                // Otherwise it also carries hardware, carrier, battery, memory, network, locale,
                // uptime and similar readings. Numeric readings are concatenated with "" so they
                // go in as strings.
                if (!AnalysisController.getInstance().getConfig().privacyInfoDisabled) {

                    jsonObject.put(ConfigStrings.cachedValueN02, DeviceUtils.getManufacturer());
                    jsonObject.put(ConfigStrings.cachedValueN03, DeviceUtils.getModel());
                    jsonObject.put(ConfigStrings.cachedValueN04, DeviceUtils.getScreenWidth(context));
                    jsonObject.put(ConfigStrings.cachedValueN05, DeviceUtils.getScreenHeight(context));
                    
                    jsonObject.put(ConfigStrings.cachedValueP07, UserAgentUtil.getCarrier());
                    jsonObject.put(ConfigStrings.cachedValueP06, "" + UserAgentUtil.getCpuCount());
                    jsonObject.put(ConfigStrings.cachedValueP04, "" + UserAgentUtil.getBatteryLevel(context));
                    jsonObject.put(ConfigStrings.cachedValueP03, "" + UserAgentUtil.getRamSize(context));
                    jsonObject.put(ConfigStrings.cachedValueP02, UserAgentUtil.getNetworkName(context));
                    
                    jsonObject.put(ConfigStrings.cachedValueO09, "" + UserAgentUtil.getUptime());
                    jsonObject.put(ConfigStrings.cachedValueO06, "" + UserAgentUtil.getDisplayDensity(context));
                    jsonObject.put(ConfigStrings.cachedValueO08, "" + UserAgentUtil.getCpuAbi());
                    jsonObject.put(ConfigStrings.cachedValueO07, "" + UserAgentUtil.getLocale());
                    jsonObject.put(ConfigStrings.cachedValueO01, "" + UserAgentUtil.getTimezone());
                    jsonObject.put(ConfigStrings.cachedValueP08, "" + DeviceUtils.getNetworkType(context));
                    
                    jsonObject.put(ConfigStrings.cachedValueO03, "" + UserAgentUtil.getOrientation());
                    jsonObject.put(ConfigStrings.cachedValueO02, "" + UserAgentUtil.getBootCount());
                    jsonObject.put(ConfigStrings.cachedValueO05, "" + UserAgentUtil.getSimState(context));
                    jsonObject.put(ConfigStrings.cachedValueM09, "" + UserAgentUtil.getVolume(context));
                    
                }
                
                jsonObject.put(ConfigStrings.cachedValueN06, DeviceUtils.getSdkVersion());
    
                // The whole JSON text is encoded into one string and sent as the N07 parameter.
                String value = StringEncoder.encode(jsonObject.toString());
    
                addParam(params, ConfigStrings.cachedValueN07, value);

            } catch (Throwable e) {
                e.printStackTrace();
            }

            cachedValues = params;

        } else {

            // Refill the device id if it is missing or still the placeholder

            Object obj = cachedValues.get(ConfigStrings.cachedValueM04);

            // Only the device id is refreshed here; every other cached value keeps what the first
            // call stored. A null or "__" value triggers a new DeviceUtils.getUniqueKey lookup,
            // which is written back into the cached map.
            if (obj == null || "__".equals(obj)) {
                Context context = AnalysisController.getInstance().getContext();
                String deviceId = DeviceUtils.getUniqueKey(context);
                addParam(cachedValues, ConfigStrings.cachedValueM04, deviceId);

                if (AnalyticsConfig.debugLogging) {
                    Logger.info("====> xxx, deviceid:" + deviceId);
                    Logger.info("====> xxx, deviceid:" + deviceId);
                }
            }

        }

        return cachedValues;
    }

    @Override
    public String getUserAgent() {
        return UserAgentUtil.buildUserAgent(AnalysisController.getInstance().getContext());
    }

    @Override
    public boolean shouldRetry() {
        // Allows a retry while fewer than six have been made and the network is connected. For
        // example, a count of 5 with a connection retries, but a count of 6 does not.
        return getRetryCount() < 6 && AnalysisController.getInstance().isNetworkConnected();
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }

}
