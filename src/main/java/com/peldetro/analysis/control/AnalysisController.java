/*
 * Runs analytics startup and event intake as a single shared instance. start opens a database file
 * for the current process, then posts refreshValues to a worker thread. refreshValues loads the
 * privacy, customer and device values from PreferenceStore, requests a user id and remote config,
 * and replays records queued before startup. addRecord holds records in memory until started is
 * set, then turns each one into an insert order. The controller also schedules the session queue
 * when the event table changes, and answers that queue's network and readiness checks. Public
 * setters, the table listener and the worker thread all read and write the same config object.
 */
package com.peldetro.analysis.control;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.peldetro.analytics.core.sdk.api.Analytics;
import com.peldetro.analytics.core.sdk.api.AnalyticsConfig;
import com.peldetro.analytics.core.sdk.api.EventSink;
import com.peldetro.analytics.core.sdk.api.LogListener;
import com.peldetro.strings.ConfigStrings;
import com.peldetro.sdk.analytics.db.executor.DbExecutor;
import com.peldetro.sdk.analytics.db.executor.SerialDbExecutor;
import com.peldetro.sdk.analytics.db.support.TableListener;
import com.peldetro.sdk.analytics.db.order.DbOrder;
import com.peldetro.sdk.analytics.db.order.OrderCallback;
import com.peldetro.sdk.analytics.db.order.OrderFactory;
import com.peldetro.sdk.analytics.db.order.OrderType;
import com.peldetro.device.DeviceUtils;
import com.peldetro.device.Logger;
import com.peldetro.device.StoragePathUtils;
import com.peldetro.sdk.core.device.prefs.PreferenceStore;
import com.peldetro.sdk.analytics.event.EventRecord;
import com.peldetro.sdk.analytics.event.EventRecordUtils;
import com.peldetro.net.connectivity.ConnectivityMonitor;
import com.peldetro.network.UserIdRequester;
import com.peldetro.session.EventQueue;
import com.peldetro.session.SessionCallback;
import com.peldetro.session.base.db.DbEventQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisController implements TableListener, SessionCallback {
    /**
     * Created here and never reassigned in this class, so getConfig always returns this object.
     */
    private AnalysisConfig config = new AnalysisConfig();
    private DbExecutor database = new SerialDbExecutor();
    private EventQueue sessionTracker = new DbEventQueue();
    private Handler handler;
    private Context context;
    private UserIdRequester userIdRequester;
    private List<LogListener> listeners;
    /**
     * Volatile because start sets it while other threads read it in addRecord and shouldRefresh;
     * once it is true, later start calls return at once and their arguments are ignored.
     */
    private volatile boolean started;
    private long lastTableChangeTime;

    /**
     * Holds records that arrive before start has finished; addRecord limits its size and
     * refreshValues replays it once.
     */
    private Vector<EventRecord> pendingRecords = new Vector<EventRecord>(10);

    static private volatile AnalysisController instance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    static public AnalysisController getInstance() {
        if (instance == null) {
            synchronized (AnalysisController.class) {
                if (instance == null) {
                    instance = new AnalysisController();
                }
            }
        }
        return instance;
    }

    private EventSink eventSink;

    /**
     * Keeps the application context rather than the caller's, and makes this object the session
     * queue's callback so the queue can call isReady and isNetworkConnected; any failure is
     * swallowed.
     */
    private void initialize(Context context) {
        try {
            this.context = context.getApplicationContext();

            // The looper of this thread runs refreshValues and the delayed clearSession posts one
            // at a time.
            HandlerThread worker = new HandlerThread("analysis_controller");
            worker.start();
            handler = new Handler(worker.getLooper());
            sessionTracker.setCallback(this);

            // PreferenceStore must be ready before refreshValues reads it on the worker thread.
            if (!PreferenceStore.isReady()) {
                PreferenceStore.initialize(this.context);
            }
        } catch (Throwable e) {
        }
    }

    public AnalysisConfig getConfig() {
        return config;
    }

    /**
     * The single app key is copied into appKey, apiKey and appId. A Throwable raised before
     * started is set is swallowed and leaves started false, so a later call can try again.
     */
    public void start(Context context, final String appKey, final String channel, boolean useProductionServer, final EventSink eventSink) {
        if (started) {
            return;
        }

        try {
            initialize(context);
            this.eventSink = eventSink;
            AnalyticsConfig.useProductionServer = useProductionServer;
            config.channel = channel;
            config.appKey = appKey;
            config.apiKey = appKey;
            config.appId = appKey;
            config.appVersionName = DeviceUtils.getVersionName(this.context);

            // The file name combines a fixed prefix with the sub-process hash, so each process
            // opens a separate database.
            database.open(this.context,
                    ConfigStrings.dbNamePrefix + DeviceUtils.getSubProcessHash(this.context) + ".db",
                    4);
            // Listens to the same table that resetSendState updates, so every write there reaches
            // onTableChanged.
            database.addTableListener(ConfigStrings.cachedValueJ05, this);

            // set before the refresh is posted, so the worker sees it started and flushes the pending records
            started = true;
            // A zero delay still runs the refresh on the worker thread, so start returns without
            // waiting for preference or file I/O.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshValues(AnalysisController.this.eventSink);
                    } catch (Throwable e) {

                    }
                }
            }, 0);
        } catch (Throwable e) {
        }
    }

    /**
     * Turns debugLogging on when a marker file exists in the storage directory; it is skipped once
     * logging is on and never turns it off.
     */
    private void checkDataDirExists() {
        if (AnalyticsConfig.debugLogging) {
            return;
        }

        try {
            String dataDir = StoragePathUtils.getStoragePath(context);
            Logger.info("xxx ==> dataDir: " + dataDir);
            if (!TextUtils.isEmpty(dataDir)) {
                File file = new File(dataDir);
                if (file.exists()) {
                    File debugFile = new File(file, ConfigStrings.cachedValueW03);
                    AnalyticsConfig.debugLogging = debugFile.exists();
                    Logger.info("xxx ==> dataDir exist: " + AnalyticsConfig.debugLogging);
                } else {
                    Logger.info("xxx ==> dataDir path not exist ");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread after start. The send state is reset before uploads are scheduled,
     * and pending records are replayed last, once identity and config are loaded.
     */
    private void refreshValues(EventSink eventSink) {
        // Missing strings are only logged; the refresh continues anyway.
        if (!ConfigStrings.ensureAllLoaded()) {
            Logger.info("freshValues failed, exist empty values.");
        }

        checkDataDirExists();

        resetSendState();
        if (!ConnectivityMonitor.getInstance().isRegistered()) {
            ConnectivityMonitor.getInstance().register(context);
        }

        // If disablePrivacyInfoAccess ran before this refresh the flag is persisted; otherwise the
        // persisted value is loaded. Nothing here writes 0, so a stored 1 stays across launches.
        if (!privacyInfoDisabled) {
            privacyInfoDisabled = PreferenceStore.getInt(ConfigStrings.cachedValueG08) == 1;
        } else {
            PreferenceStore.saveInt(ConfigStrings.cachedValueG08, 1);
        }

        config.privacyInfoDisabled = privacyInfoDisabled;

        // Reconciles the stored and in-memory customer ids. Stored "A" with cached "B" keeps and
        // saves "B"; stored "A" with cached empty copies "A" into the cache; stored empty with
        // cached "B" saves "B"; both empty leaves customerId empty.
        String tempId = PreferenceStore.getString(ConfigStrings.cachedValueG05);
        if (!TextUtils.isEmpty(tempId)) {
            if (!TextUtils.isEmpty(cachedCustomerId) && !tempId.equals(cachedCustomerId)) {
                tempId = cachedCustomerId;
                PreferenceStore.putString(ConfigStrings.cachedValueG05, tempId);
            } else {
                cachedCustomerId = tempId;
            }
        } else {
            if (!TextUtils.isEmpty(cachedCustomerId)) {
                tempId = cachedCustomerId;
                PreferenceStore.putString(ConfigStrings.cachedValueG05, tempId);
            }
        }

        config.customerId = tempId;

        if (AnalyticsConfig.debugLogging) {
            Logger.info("===> xxx customerid: " + tempId);
            Logger.info("===> xxx customerid: " + tempId);

            Logger.info("===> xxx disableAccessPrivacyInfo: " + privacyInfoDisabled);
            Logger.info("===> xxx disableAccessPrivacyInfo: " + privacyInfoDisabled);
        }

        config.deviceId = PreferenceStore.getString(ConfigStrings.cachedValueF10);

        config.version = DeviceUtils.getVersionCode(context);
        config.lastUpdateTime = PreferenceStore.getLong(ConfigStrings.cachedValueH02);

        // Writes "_CI" only when the key already holds a non-empty value.
        if (!TextUtils.isEmpty(PreferenceStore.getString(ConfigStrings.cachedValueG09))) {
            PreferenceStore.putString(ConfigStrings.cachedValueG09, "_CI");
        }

        sessionTracker.schedule();

        // try to fetch userId
        if (userIdRequester == null)
            userIdRequester = new UserIdRequester();

        // With no device id a user id is always requested. With one, a request is made while the
        // GAID is empty, up to three launches: counter 0, 1 and 2 fetch and step up to 3, and
        // after that nothing is fetched. A GAID that is present sets the counter straight to 3.
        if (TextUtils.isEmpty(config.deviceId)) {
            userIdRequester.fetchUserId();
        } else {
            int times = PreferenceStore.getInt(ConfigStrings.cachedValueG04);
            if (times < 3) {
                String gaid = DeviceUtils.getGaid(context);
                if (TextUtils.isEmpty(gaid)) {
                    userIdRequester.fetchUserId();
                    PreferenceStore.saveInt(ConfigStrings.cachedValueG04, times + 1);
                } else {
                    PreferenceStore.saveInt(ConfigStrings.cachedValueG04, 3);
                }
            }
        }

        // Reads the file that applyConfig writes for this process, so settings from the last
        // download apply before fetchAnalyticsConfig asks for fresh ones; applyConfig also writes
        // the same content back.
        File cacheDir = this.context.getFilesDir();
        if (cacheDir.exists()) {
            File config = new File(cacheDir, ConfigStrings.cachedValueG01 +
                    "_" + DeviceUtils.getSubProcessHash(this.context) + ".txt");
            String configContent = DeviceUtils.readFile(config);
            if (!TextUtils.isEmpty(configContent)) {
                applyConfig(configContent);
            }
        }

        userIdRequester.fetchAnalyticsConfig();

        // Only the main process records this event and can log a session start; shouldRefresh also
        // stamps the time on first use.
        if (DeviceUtils.isMainProcess(this.context)) {
            if (eventSink != null) {
                eventSink.recordEvent(PreferenceStore.getString(ConfigStrings.cachedValueH01),
                        config.deviceId);
            }

            if (shouldRefresh()) {
                Analytics.logSessionStart();
            }
        }

        // Works on a copy and clears the shared vector first. Because started is already true,
        // each addRecord here goes straight to the database, and removing index 0 keeps arrival
        // order.
        if (pendingRecords.size() > 0) {
            try {
                Vector<EventRecord> records = new Vector<>(pendingRecords);
                pendingRecords.clear();
                int size = records.size();
                while (size-- > 0) {
                    EventRecord record = records.remove(0);
                    addRecord(record);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Last id passed to setCustomerId, kept even before start so that refreshValues can reconcile
     * it with the stored one.
     */
    private String cachedCustomerId;

    /**
     * An empty id only updates the cache. An id equal to the config's returns early. Otherwise the
     * id goes into config and preferences, and a user id fetch follows if refreshValues has
     * already created the requester.
     */
    public void setCustomerId(String id) {
        cachedCustomerId = id;
        if (AnalysisController.getInstance().getConfig() == null ||
                TextUtils.isEmpty(cachedCustomerId)) {
            return;
        }

        String oldId = AnalysisController.getInstance().getConfig().customerId;
        if (!TextUtils.isEmpty(oldId)) {
            if (oldId.equals(cachedCustomerId)) {
                return;
            }
        }

        oldId = cachedCustomerId;
        AnalysisController.getInstance().getConfig().customerId = oldId;
        PreferenceStore.putString(ConfigStrings.cachedValueG05, oldId);

        if (userIdRequester != null) {
            userIdRequester.fetchUserId();
        }
    }

    /**
     * Prefers the config value and falls back to the id cached by setCustomerId.
     */
    public String getCustomerId() {
        if (AnalysisController.getInstance().getConfig() != null) {
            String oldId = AnalysisController.getInstance().getConfig().customerId;
            if (!TextUtils.isEmpty(oldId)) {
                return oldId;
            }
        }

        return cachedCustomerId;
    }


    private boolean privacyInfoDisabled;

    /**
     * Takes effect at once in preferences and config; the field also makes refreshValues persist
     * the flag if it runs later.
     */
    public void disablePrivacyInfoAccess() {
        privacyInfoDisabled = true;
        if (AnalysisController.getInstance().getConfig() != null) {
            PreferenceStore.saveInt(ConfigStrings.cachedValueG08, 1);
            AnalysisController.getInstance().getConfig().privacyInfoDisabled = true;
        }
    }

    /**
     * Returns false before start. A lastUpdateTime of 0 means no time was ever recorded, so it
     * stamps the current time and returns true.
     */
    public boolean shouldRefresh() {
        if (config == null || !started) {
            return false;
        }

        if (config.lastUpdateTime == 0) {
            recordUpdateTime();
            return true;
        }

        // refresh once roughly six hours have passed
        long duration = System.currentTimeMillis() - config.lastUpdateTime;
        // 6 hours is 21,600,000 ms, which fits in an int; minus 5000 gives 21,595,000, so an
        // update made 21,596,000 ms ago counts as due.
        return duration > 1000 * 60 * 60 * 6 - 5000;
    }

    public void recordUpdateTime() {
        if (config != null) {
            // The persisted and in-memory times come from two clock reads and may differ by a few
            // milliseconds.
            PreferenceStore.saveLong(ConfigStrings.cachedValueH02,
                    System.currentTimeMillis());
            config.lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Empty ids are ignored. A new id is persisted, the session queue resumes and listeners
     * receive it. Whether or not the id changed, clearSession is posted one second later on the
     * worker thread when the sink is ready or the H01 preference is set.
     */
    public void setDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        if (TextUtils.isEmpty(config.deviceId) ||
                !config.deviceId.equals(deviceId)) {
            config.deviceId = deviceId;
            PreferenceStore.putString(ConfigStrings.cachedValueF10, deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                sessionTracker.resume();
                notifyListeners();
            }
        }

        if (eventSink != null) {
            if (eventSink.isReady() ||
                    !TextUtils.isEmpty(PreferenceStore.getString(ConfigStrings.cachedValueH01))) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (eventSink != null) {
                            eventSink.clearSession();
                        }
                    }
                }, 1000);
            }
        }

    }

    /**
     * Listeners are copied under the lock so callbacks run without holding it; an exception from
     * one listener is caught and skips the rest.
     */
    private void notifyListeners() {
        if (listeners != null && !TextUtils.isEmpty(config.deviceId)) {
            try {
                List<LogListener> callbacks = new ArrayList<LogListener>();

                synchronized (listeners) {
                    callbacks.addAll(listeners);
                }
                for (LogListener listener : callbacks) {
                    listener.onMessage(config.deviceId);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Accepts non-empty keys of at most 128 characters, each in the range 32 to 126. "page_view"
     * passes; "a\tb" fails at the tab (9), and a 129-character key fails on length.
     */
    private boolean isValidKey(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        int size = value.length();
        if (size > 128) {

            if (AnalyticsConfig.debugLogging) {
                Logger.info("the key's length: " + size);
            }
            return false;
        }

        // only printable ASCII characters are allowed
        char[] chars = value.toCharArray();
        for (char c : chars) {
            if (c >= 32 && c < 127) {
                continue;
            }

            if (AnalyticsConfig.debugLogging) {
                Logger.info("the key invalid char: " + c);
            }
            return false;
        }
        return true;
    }

    /**
     * An invalid key is always false. Otherwise the key's entry in the sub-config map decides it:
     * a JSONObject whose J03 field is "0" gives false and "1" gives true. A missing map, entry or
     * field gives true.
     */
    public boolean isKeyEnabled(String value) {
        if (!isValidKey(value)) {
            return false;
        }

        if (config != null && config.settings != null) {
            Object subConfigs = config.settings.get(ConfigStrings.cachedValueG07);
            // This holds the Map<String, JSONObject> that applyConfig stores under G07.
            if (subConfigs != null && subConfigs instanceof Map) {
                Map<String, Object> map = (Map) subConfigs;
                if (map.containsKey(value)) {
                    Object v = map.get(value);
                    if (v instanceof JSONObject) {
                        JSONObject c = (JSONObject) v;
                        String enabled = c.optString(ConfigStrings.cachedValueJ03, null);
                        if (enabled != null) {
                            return enabled.equals("1");
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Skips empty content and the literal "null". The raw text is written to the per-process file
     * before it is parsed, so invalid JSON is still saved, but the parse failure is caught and the
     * current settings stay.
     */
    public void applyConfig(String content) {
        if (TextUtils.isEmpty(content) || "null".equals(content)) {
            return;
        }

        try {
            File cacheDir = context.getFilesDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File configFile = new File(cacheDir, ConfigStrings.cachedValueG01 +
                    "_" + DeviceUtils.getSubProcessHash(this.context) + ".txt");
            DeviceUtils.writeFile(content, configFile);

            JSONObject object = new JSONObject(content);

            // optString returns an empty string for a missing key, so a payload without J02 leaves
            // an empty sub-config map.
            String stringValues = object.optString(ConfigStrings.cachedValueJ01);
            String subConfigStr = object.optString(ConfigStrings.cachedValueJ02);

            if (config.settings == null) {
                config.settings = new ConcurrentHashMap<>();
            }

            Map<String, JSONObject> subConfigs = parseSubConfigs(subConfigStr);
            // The clear and both puts run under the map's lock, so other code that locks the map
            // never sees it half replaced.
            synchronized (config.settings) {
                config.settings.clear();
                config.settings.put(ConfigStrings.cachedValueG06, stringValues);
                config.settings.put(ConfigStrings.cachedValueG07, subConfigs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value is turned into a string and parsed as its own object; values that are not objects
     * are skipped one by one. {"a":{"x":1},"b":5} keeps only "a", and invalid outer JSON gives an
     * empty map.
     */
    private Map<String, JSONObject> parseSubConfigs(String value) {
        Map<String, JSONObject> subConfigs = new ConcurrentHashMap<>();
        if (TextUtils.isEmpty(value)) {
            return subConfigs;
        }

        try {
            JSONObject jsonObject = new JSONObject(value);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object v = jsonObject.get(key);
                String subConfig = v.toString();
                try {
                    subConfigs.put(key, new JSONObject(subConfig));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subConfigs;
    }

    public Context getContext() {
        return context;
    }

    private void resetSendState() {
        // Queues an update that sets every row's sendState to '1' and failtime to 0, and only
        // touches rows where either value differs.
        String sql = "UPDATE " + ConfigStrings.cachedValueJ05 + " set " +
                "sendState='1',failtime=0 WHERE sendState!='1' OR failtime!=0";
        DbOrder order = OrderFactory.createSqlOrder(sql, OrderType.ALYDBOrderTypeResetSendState);
        dispatchDbOperation(order);
    }

    /**
     * Null orders are dropped, and so is every order if no database is set.
     */
    public void dispatchDbOperation(DbOrder op) {
        if (op != null && database != null) {
            database.enqueue(op);
        }
    }

    /**
     * Before start, or with no database, a record is only queued. When the queue holds more than
     * 512 records, the loop removes the 7 oldest before adding: 513 becomes 506, then 507.
     */
    public void addRecord(EventRecord record) {
        if (record == null || database == null || !started) {
            if (record != null) {
                // drop the oldest entries when the backlog grows too large
                if (pendingRecords.size() > 512) {
                    int index = 0;
                    while (++index < 8) {
                        pendingRecords.remove(0);
                    }

                }
                pendingRecords.add(record);
            }
            return;
        }

        // After start, the record becomes an insert order on the database executor.
        DbOrder op = EventRecordUtils.toInsertOrder(record);
        database.enqueue(op);
    }


    // == TableListener

    @Override
    public void onTableChanged(String tableName) {
        // Debounces bursts of changes: the first call always schedules, and any call within 12 ms
        // of the last accepted one is dropped. A change at t schedules, one at t+5 is dropped, one
        // at t+15 schedules.
        long now = System.currentTimeMillis();
        if (lastTableChangeTime > 0) {
            long gap = now - lastTableChangeTime;
            if (gap < 12) {
                return;
            }
        }
        lastTableChangeTime = now;
        if (sessionTracker != null) {
            sessionTracker.schedule();
        }
    }

    @Override
    public void execute(OrderCallback callback, Object value) {
        if (database != null) {
            DbOrder op = OrderFactory.createVoidCall(callback, value);
            database.enqueue(op);
        }
    }


    // == SessionCallback
    @Override
    public boolean isNetworkConnected() {
        // Before start there is no context, so it reports a connection.
        if (context != null) {
            return DeviceUtils.isNetworkConnected(context);
        }
        return true;
    }

    @Override
    public boolean isReady() {
        // Ready once a device id is known, either loaded from preferences in refreshValues or set
        // through setDeviceId.
        return !TextUtils.isEmpty(getConfig().deviceId);
    }

}
