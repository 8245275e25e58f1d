package standin;

import com.peldetro.analytics.ReportEndpoint;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.zip.Md5Util;
import com.peldetro.sdk.config.ServerUrls;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.utils.OpenTextHandle;
import com.peldetro.strings.ConfigStrings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the ad platform's servers: the ad server (app-key token check, ad config, privacy
 * validation, status report, EU check, server bidding, ABTest), the Facebook bid and callback
 * servers, the diagnostics, ad-info and debug report servers, the analytics servers (config, user
 * id, event batches) and the CDN (icon images, track URLs, resource zip). Served on 127.0.0.1 at a
 * free port and routed by path, so the SDK reaches it through the openup.server setting. Each reply
 * has the envelope and encoding that the SDK's parsing code expects; the ad configuration is
 * stubs/standin/ad-config.json, read from the working directory (the project root).
 */
public class AdPlatformServer implements HttpHandler {

    /** One request as received; the body is decoded where the SDK encodes it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    // a 128x128 GIF of one solid orange circle on transparent, for the icon images (and the resource zip)
    private static final byte[] ICON = Base64.getDecoder().decode(
            "R0lGODlhgACAAPAAAAAAAP9wQyH5BAEAAAAALAAAAACAAIAAQAL/hI+py+0Bo5zR2YuzvrT7D4ZisJWmMabqyobn1sbyTL8o"
            + "jec6y+3+D/wogsQi8WZMKpfMpvMJjXaQ0mpyYc36Mtquykb1asFcsZGMbpiF6Ta4645b1jl5me6M49elvX+i9idIgTBoOHWY"
            + "qLhIyHhY6Lj3EJllQtkkd4ljp6EpwQmKBRVK+qZUijonmeqmyXrn6fF6ENtCWqvTigtks3va6cvUE5zHQBw1dFxFq2wV1vwE"
            + "AD1NXW19DYiN+azNC9kdJAq+FTheg2EeY5k+QsY+pceOij2bQFwPu4jfxrfv/+MvoKodAgsiKxiqH0JTghYCc+RQnKeI0oIZ"
            + "nIaPXqpxjLfkZXpXgR/IT+5Gwjthkk2flCrzsSTk8iXMgTJB0Kxp0xjOFBJ3ikjms923oEK5EZVl9ChSpV+YOn0KNarUqVSr"
            + "Bq1oNWRWkltDYrU6tKo9sECl6pxaDupNpeicPiS68ipKnCVfihz58R2odPO0zbL2r9lCXxSZUSp89hHitngW9xrjOO+ZyPts"
            + "IS4AADs=");

    /** The EU check's answer (is_eu): 0, not in the EU; a test may set 1. */
    public volatile int euAnswer;

    /** A test may set these: the Facebook bid then holds no bid; the resource zip is then answered with 500. */
    public volatile boolean noFacebookBid;
    public volatile boolean resourceZipFails;
    /** The Facebook bid callback's answer (ret): "win"; a test may set another, as for a lost bid. */
    public volatile String bidCallbackAnswer = "win";

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final JSONObject config;
    private final byte[] resourceZip;
    private final List<String> encodedBodies = Arrays.asList(pathOf(AdsConsentKeys.SERVER_PATH_OVERSEAS),
            pathOf(AdsConsentKeys.SERVER_HOST_OVERSEAS), pathOf(AdsConsentKeys.CONFIG_URL_OVERSEAS),
            pathOf(AdsConsentKeys.LOG_URL_OVERSEAS), pathOf(AdsConsentKeys.FALLBACK_URL_OVERSEAS),
            pathOf(ReportEndpoint.getReportUrl()));

    public AdPlatformServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipped);
        zip.putNextEntry(new ZipEntry("icon.gif"));
        zip.write(ICON);
        zip.close();
        resourceZip = zipped.toByteArray();
        String text = new String(Files.readAllBytes(Paths.get("stubs", "standin", "ad-config.json")), ConfigKeys.CHARSET);
        config = new JSONObject(text.replace("${server}", baseUrl()))
                .put(ConfigKeys.KEY_LAST_UPDATE_TIME, resourceZip.length)
                .put(ConfigKeys.KEY_CDN_URL, Md5Util.md5OfStream(new ByteArrayInputStream(resourceZip), true));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:port", the value for the openup.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The ad configuration it serves; a test may change it before the SDK asks for it. */
    public JSONObject config() {
        return config;
    }

    /** The requests received so far, in order. */
    public List<Request> requests() {
        return requests;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), ConfigKeys.CHARSET);
            if (encodedBodies.contains(path)) {
                body = OpenTextHandle.decodeText(body, null);
            }
            requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getQuery(), body));
            byte[] reply = answer(exchange, path, body);
            if (reply != null) {
                send(exchange, 200, reply);
            }
        } catch (Exception e) {
            send(exchange, 500, new byte[0]);
        }
        exchange.close();
    }

    private byte[] answer(HttpExchange exchange, String path, String body) throws Exception {
        Object reply;
        if (path.equals(pathOf(AdsConsentKeys.SERVER_PATH_OVERSEAS))) {
            // app-key token check (RemoteApi.fetchAppKey): plain; the config's token means "unchanged"
            reply = new JSONObject().put(AdsConsentKeys.codeKey, 200)
                    .put(AdsConsentKeys.appKeyResult, config.optString(ConfigKeys.KEY_SESSION_TOKEN));
        } else if (path.equals(pathOf(AdsConsentKeys.SERVER_HOST_OVERSEAS))) {
            // ad config (RemoteApi.fetchSdkConfig, AdConfigManager.parseConfig): encoded
            reply = OpenTextHandle.encodeText(envelope(config).toString(), null);
        } else if (path.equals(pathOf(AdsConsentKeys.CONFIG_URL_OVERSEAS))) {
            // privacy validation (RemoteApi.fetchRemoteConfig, EuropeanUnionChecker.checkValidation): plain
            reply = envelope(new JSONObject().put("need_validated", 0).put("device_info", 1)
                    .put(AdsConsentKeys.messageKey, "Ads may use your device's advertising id.").put("m_status", 0));
        } else if (path.equals(pathOf(AdsConsentKeys.LOG_URL_OVERSEAS))) {
            // status report (RemoteApi.sendStatusReport): reply ignored
            reply = new JSONObject().put(AdsConsentKeys.codeKey, 200);
        } else if (path.equals(pathOf(AdsConsentKeys.TRACK_URL_OVERSEAS))) {
            // EU check (RemoteApi.checkGdprIp, EuropeanUnionChecker.checkEuropeanUnionUser): plain
            reply = envelope(new JSONObject().put("is_eu", euAnswer));
        } else if (path.equals(pathOf(AdsConsentKeys.FALLBACK_URL_OVERSEAS))) {
            // server bidding (RemoteApi.requestNewBidding, ParallelRequestStrategy): encoded, ad keys by price
            reply = OpenTextHandle.encodeText(envelope(byPrice(form(body))).toString(), null);
        } else if (path.equals(pathOf(AdsConsentKeys.REPORT_URL_OVERSEAS))) {
            // ABTest (RemoteApi.requestAbtConfig, AbTestManager): encoded, one object per placement
            reply = OpenTextHandle.encodeText(new JSONObject().put(AdsConsentKeys.KEY_STATUS_CODE, 200)
                    .put(AdsConsentKeys.KEY_DATA, new JSONObject().put(AdsConsentKeys.KEY_POLL_INTERVAL, 0)
                            .put(AdsConsentKeys.DEFAULT_PLACEMENT_NAME, new JSONObject().put("group", "a"))).toString(), null);
        } else if (path.equals("/rfq/facebook")) {
            // Facebook bid (RemoteApi.requestFacebookBid): plain, one bid for the asked placement
            String placement = new JSONObject(form(body).get("aff")).optString(AdsConsentKeys.placementKey);
            JSONObject bid = new JSONObject().put("price", 1.0).put("cur", "USD")
                    .put("adm", new JSONObject().put("placement_id", placement).toString());
            reply = new JSONObject().put("code", 200).put("status", 200).put("data", new JSONObject()
                    .put("seatbid", noFacebookBid ? new JSONArray() : new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid)))));
        } else if (path.equals("/cb")) {
            // Facebook bid callback (RemoteApi.sendCallback): plain
            reply = new JSONObject().put("ret", bidCallbackAnswer);
        } else if (path.equals("/adinforeport")) {
            // online diagnostics (ReportUploader.send): reply ignored
            reply = new JSONObject().put(AdsConsentKeys.codeKey, 200);
        } else if (path.equals(pathOf(ReportEndpoint.getReportUrl()))) {
            // ad-info report (AdInfoReporter.uploadReport): plain
            reply = new JSONObject().put(ConfigKeys.responseCodeField, 200);
        } else if (path.equals(pathOf(ConfigStrings.cachedValueA05))) {
            // analytics config (ParamsProvider, AnalysisController.applyConfig): plain, every event on
            reply = new JSONObject().put(ConfigStrings.cachedValueJ01, "").put(ConfigStrings.cachedValueJ02, new JSONObject());
        } else if (path.equals(pathOf(ConfigStrings.cachedValueA06))) {
            // analytics user id (DeviceParamsProvider, UserIdRequester.fetchUserId): plain
            reply = new JSONObject().put(ConfigStrings.SUCCESS_KEY, true)
                    .put(ConfigStrings.USER_ID_KEY, "standin-user-1").put(ConfigStrings.STATUS_CODE_KEY, 200);
        } else if (path.equals(pathOf(ConfigStrings.cachedValueA02))) {
            // analytics event batch (StatsUploader.upload): plain
            reply = new JSONObject().put("content", "ok");
        } else if (path.equals(pathOf(ServerUrls.DEBUG_REPORT_URL))) {
            // debug report (SelfInspectPanel.postReport): plain
            reply = new JSONObject().put("status", 200).put("data", new JSONObject().put("code", "200"));
        } else if (path.startsWith("/icon/")) {
            // icon images (IconAdWrapper, through Glide)
            return ICON;
        } else if (path.startsWith("/track/")) {
            // icon track URLs (RemoteApi.reportEvent): reply ignored
            reply = "";
        } else if (path.equals(pathOf(config.optString(ConfigKeys.KEY_CONFIG_VERSION)))) {
            // resource zip (ResourceDownloader, DownloadWorker): from the Range's offset with 206
            if (resourceZipFails) {
                send(exchange, 500, new byte[0]);
                return null;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range == null) {
                return resourceZip;
            }
            String[] bounds = range.substring(range.indexOf('=') + 1).split("-");
            int start = Integer.parseInt(bounds[0].trim());
            int end = bounds.length > 1 ? Integer.parseInt(bounds[1].trim()) + 1 : resourceZip.length;
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (end - 1) + "/" + resourceZip.length);
            send(exchange, 206, Arrays.copyOfRange(resourceZip, start, end));
            return null;
        } else {
            send(exchange, 404, new byte[0]);
            return null;
        }
        return reply.toString().getBytes(ConfigKeys.CHARSET);
    }

    private static JSONObject envelope(Object data) throws JSONException {
        return new JSONObject().put(AdsConsentKeys.codeKey, 200).put(AdsConsentKeys.dataKey, data);
    }

    // the ad keys of the bidding sources, highest price first
    private static JSONArray byPrice(Map<String, String> params) throws JSONException {
        JSONArray sources = new JSONArray(params.get(AdsConsentKeys.placementParamKey));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < sources.length(); i++) {
            list.add(sources.getJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble(AdsConsentKeys.PRICE_KEY), a.optDouble(AdsConsentKeys.PRICE_KEY));
            }
        });
        JSONArray keys = new JSONArray();
        for (JSONObject source : list) {
            keys.put(source.optString(AdsConsentKeys.AD_KEY_NAME));
        }
        return keys;
    }

    /** The parameters of a form body ("a=1&b=2"), decoded. */
    public static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(URLDecoder.decode(pair.substring(0, at), ConfigKeys.CHARSET),
                        URLDecoder.decode(pair.substring(at + 1), ConfigKeys.CHARSET));
            }
        }
        return params;
    }

    private static String pathOf(String url) {
        return URI.create(url).getPath();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
