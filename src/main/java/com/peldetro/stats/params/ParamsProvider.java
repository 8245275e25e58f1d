/*
 * Supplies a fixed set of parameters for an HTTP task sent to the server host: the app id, the
 * platform, a constant 3207 and the app secret from AnalysisController's config. The map is built
 * on the first call and then returned unchanged. Retries stop after three attempts or when the
 * network is down.
 */
package com.peldetro.stats.params;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.device.UserAgentUtil;
import com.peldetro.network.BaseHttpTask;
import com.peldetro.net.connectivity.report.UrlConfig;
import com.peldetro.strings.ConfigStrings;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings( {"rawtypes"})
public class ParamsProvider extends BaseHttpTask {

    private Map<String, String> cachedParams;

    @Override
    public String getUrl() {
        return UrlConfig.getServerHost();
    }

    @Override
    public Map getParams() {

        if (cachedParams == null) {
            // The map is assigned before it is filled. If a lookup throws, the exception is
            // swallowed and the partly filled map stays cached, and later calls return it without
            // trying again.
            cachedParams = new HashMap<String, String>();
            try {
                addParam(cachedParams, ConfigStrings.cachedValueL08, AnalysisController.getInstance().getConfig().appId);
                
                int platform = AnalysisController.getInstance().getConfig().platform;
                addParam(cachedParams, ConfigStrings.cachedValueM01, String.valueOf(platform));
                addParam(cachedParams, ConfigStrings.cachedValueN08, String.valueOf(3207));
                addParam(cachedParams, ConfigStrings.cachedValueN09, AnalysisController.getInstance().getConfig().appSecret);
            } catch (Throwable e) {
            }
        }

        return cachedParams;
    }

    @Override
    public String getUserAgent() {
        return UserAgentUtil.buildUserAgent(AnalysisController.getInstance().getContext());
    }

    @Override
    public boolean shouldRetry() {
        // Same rule as the device task but with a limit of three: counts 0 to 2 retry when
        // connected, and 3 does not.
        return getRetryCount() < 3 && AnalysisController.getInstance().isNetworkConnected();
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }

}
