/*
 * Loads the ad sources of one bound ad unit in groups and picks a ready adapter to show.
 * bindAdUnit splits the unit's sources into groups. Unweighted sources go to currentGroup.
 * Weighted groups go to readyGroups, up to initNumber of them, and the rest wait in waitingGroups.
 * init and loadAd schedule loadTask on the worker thread; it calls startLoading, which on the IO
 * pool requests all of currentGroup plus the first source of each ready group through
 * AdLoadManager.putAdToLoad, passing one shared callback. The callback's failure path promotes
 * waiting groups, moves on to the next source in a group and schedules delayed retries counted in
 * retryCounts. The bid path asks a remote service to rank sources into priorityIds, which loadAd
 * tries first. State is touched from the worker thread, the IO pool and the callbacks, hence the
 * concurrent maps and synchronized lists; the readyGroups monitor also guards a rebind.
 */
package com.peldetro.sdk.adloader;

import android.content.Context;
import android.text.TextUtils;

import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.abtest.RemoteApi;
import com.peldetro.sdk.europeanunion.callback.Callback;
import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdNetwork;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.adload.AdLoadManager;
import com.peldetro.sdk.adload.RecordListener;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParallelRequestStrategy implements AdLoader {

    /**
     * The bound ad unit; while it is null, startLoading and init do nothing.
     */
    private AdUnit config;

    /**
     * Copied from config.getCurrentIndex() on bind. Zero stops everything: startLoading,
     * loadRequest and onLoadFailed all return on it. A negative value puts every weighted group in
     * readyGroups at once. A positive value caps how many groups start ready and how many
     * available weighted adapters countActive may report before another group is started.
     */
    private int initNumber;

    /**
     * Maps each source to its group. It is keyed by AdSourceSlot, so lookups here and in showAd
     * depend on that class's equals and hashCode. Sources sharing a positive priority share one
     * group.
     */
    private Map<AdSourceSlot, AdRequestGroup> requestGroups = new ConcurrentHashMap<>();
    /**
     * Holds every source whose weight is not positive; each loading pass requests all of them
     * together, not just the first.
     */
    private AdRequestGroup currentGroup;

    /**
     * Created once in the constructor and passed to every putAdToLoad call, so all load results
     * for this instance come back through it.
     */
    private RecordListener<AdSourceSlot> callback;

    /**
     * Start time of the last loading pass that actually requested something; written on the IO
     * pool and read in startLoading for the two-second reward video throttle.
     */
    private volatile long lastRequestTime;

    /**
     * Per ad key retry counter. A missing key or a value of 0 marks the next failure as fresh.
     * onLoaded removes the key on success, and the in-group fallback seeds it with 1.
     */
    private Map<String, Integer> retryCounts = new ConcurrentHashMap<>();

    /**
     * All sources of the bound unit in bind order. hasRequest checks callbacks against it, so
     * results for sources no longer bound are dropped. Readers copy it before iterating.
     */
    private final List<AdSourceSlot> pendingRequests = Collections.synchronizedList(new ArrayList<AdSourceSlot>());
    /**
     * Groups whose first source is requested on each pass; its monitor also serializes a rebind
     * against collectRequests and collectFailedRequests.
     */
    private final List<AdRequestGroup> readyGroups = Collections.synchronizedList(new ArrayList<AdRequestGroup>());
    /**
     * Groups queued in bind order. onLoadFailed moves the head into readyGroups once fewer than
     * initNumber weighted adapters are available.
     */
    private final List<AdRequestGroup> waitingGroups = Collections.synchronizedList(new ArrayList<AdRequestGroup>());
    /**
     * Ad keys in the order returned by the bidding service; loadAd tries them first when ad
     * showing is enabled.
     */
    private final List<String> priorityIds = Collections.synchronizedList(new ArrayList<String>());
    private List<String> failedIds = Collections.synchronizedList(new ArrayList<String>());

    private List<String> ignoredIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Lets only one loading pass run on the IO pool at a time; it is cleared at the end of each
     * pass and on rebind.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * The fields are still null here, so the callback and loadTask are always created. This needs
     * OpenUpSDK.getContext() to be non-null, because its application context is read at once.
     */
    public ParallelRequestStrategy() {
        if (callback == null) {
            Context c = OpenUpSDK.getContext();

            createCallback(c.getApplicationContext());
        }

        if (loadTask == null) {
            createLoadTask();
        }
    }

    /**
     * Worker task that runs startLoading. It becomes null when a null unit is bound, and init or
     * loadAd recreate it lazily.
     */
    private GuardedRunnable loadTask;

    /**
     * The context is fetched each time the task runs rather than when it is created.
     */
    private void createLoadTask() {
        if (loadTask == null) {
            loadTask = new GuardedRunnable(new Runnable() {
                @Override
                public void run() {
                    Context c = OpenUpSDK.getContext();

                    startLoading(c);
                }
            });
        }
    }

    /**
     * Runs the wrapped task, prints and swallows any Throwable, and raises a flag while running.
     * init and loadAd use that flag to avoid rescheduling a pass that is already executing.
     */
    private class GuardedRunnable implements Runnable {
        int running;
        private Runnable task;

        GuardedRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {

                running = 1;
                task.run();
            } catch (Throwable e) {

                e.printStackTrace();
            } finally {

                running = 0;
            }
        }

        boolean isRunning() {
            return 1 == running;
        }
    }

    /**
     * Returns early for the same instance or for a unit with the same sources. Otherwise it wipes
     * all grouping, retry and priority state under the readyGroups lock before rebuilding, so a
     * half-built state is not seen by collectRequests.
     */
    @Override
    public void bindAdUnit(AdUnit config) {
        if (this.config == config) {
            return;
        }

        if (this.config != null) {
            if (isSameConfig(config, this.config)) {
                return;
            }
        }

        this.config = config;

        // Clears the in-flight flag so the first pass for the new unit is not blocked by one from
        // the old unit.
        requesting.set(false);

        synchronized (readyGroups) {
            if (pendingRequests != null) {
                pendingRequests.clear();
            }

            readyGroups.clear();
            waitingGroups.clear();

            if (requestGroups != null) {
                requestGroups.clear();
            }

            failedIds.clear();
            ignoredIds.clear();
            priorityIds.clear();

            retryCounts.clear();

            currentGroup = null;
        }

        // With no unit, initNumber 0 makes in-flight callbacks and loads stop, and any queued
        // loadTask is removed and dropped.
        if (this.config == null) {
            initNumber = 0;

            if (loadTask != null) {
                ThreadUtils.removeWorkerCallbacks(loadTask);

                loadTask = null;
            }
            return;
        }



        // A zero here leaves the unit bound but with no groups, so nothing is ever requested.
        initNumber = this.config.getCurrentIndex();
        if (0 == initNumber) {
            SdkLog.warnMessage("mInitNumber == 0， 结束当前广告层的任何请求");
            return;
        }

        if (this.config.getSources().isEmpty()) {
            SdkLog.warnMessage("当前联盟列表为空， 结束当前广告层的任何请求");
            initNumber = 0;
            return;
        }

        if (this.config.getSources() != null) {
            pendingRequests.addAll(this.config.getSources());
        }

        // Example: sources A(priority 1, weight 5), B(priority 1, weight 3), C(priority 0, weight
        // 2) and D(weight 0). A and B share group G1 in that order, and C gets its own group G2. D
        // goes into currentGroup and also keeps a group of its own in requestGroups. The result is
        // groupsToAdd = [G1, G2].
        HashMap<Integer, AdRequestGroup> priorityGroupMap = new HashMap(pendingRequests.size());
        ArrayList<AdRequestGroup> groupsToAdd = new ArrayList(pendingRequests.size());
        AdRequestGroup group;

        // groupsToAdd keeps the order in which each group's first weighted source appears.
        for (AdSourceSlot source : pendingRequests) {
            group = getOrCreateGroup(source, priorityGroupMap);

            if (source.weight > 0) {
                if (!groupsToAdd.contains(group)) {
                    groupsToAdd.add(group);
                }
            } else {

                // A weight of zero or less sends the source to currentGroup, which is requested in
                // full every pass.
                if (currentGroup == null) {
                    currentGroup = new AdRequestGroup();
                }

                currentGroup.add(source);

                group.remove(source);

                if (0 == group.ready.size()) {
                    requestGroups.remove(source);
                }
            }
        }

        // With groupsToAdd [G1, G2] and initNumber 1, G1 becomes ready and G2 waits. With
        // initNumber -1, both are ready.
        synchronized (readyGroups) {

            if (groupsToAdd.size() > 0) {
                if (initNumber < 0) {
                    readyGroups.addAll(groupsToAdd);
                } else if (initNumber > 0) {

                    if (groupsToAdd.size() > 0) {
                        int max = Math.min(initNumber, groupsToAdd.size());

                        while (max > 0 && groupsToAdd.size() > 0) {
                            max--;
                            readyGroups.add(groupsToAdd.remove(0));
                        }

                        if (groupsToAdd.size() > 0) {
                            waitingGroups.addAll(groupsToAdd);
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the source lists by size and by equals-based membership, so the order of sources
     * does not matter.
     */
    private boolean isSameConfig(AdUnit first, AdUnit second) {
        if (first == second) {
            return true;
        }

        if (first == null || second == null) {
            return false;
        }

        ArrayList<AdSourceSlot> sources = first.getSources();
        ArrayList<AdSourceSlot> otherSources = second.getSources();

        if (sources.size() != otherSources.size()) {
            return false;
        }

        if (sources.isEmpty()) {
            return true;
        }

        for (AdSourceSlot source : sources) {

            if (!otherSources.contains(source)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A positive priority reuses the group stored for that priority in the map local to one bind.
     * Any other priority gets a fresh single-source group. Either way the source is appended to
     * the group and registered in requestGroups.
     */
    private AdRequestGroup getOrCreateGroup(AdSourceSlot source,
                                            Map<Integer, AdRequestGroup> priorityGroupMap) {

        AdRequestGroup group;

        if (source.priority > 0) {

            group = priorityGroupMap.get(source.priority);

            if (group == null) {

                group = new AdRequestGroup();

                priorityGroupMap.put(source.priority, group);
            }
        } else {
            group = new AdRequestGroup();
        }

        group.add(source);

        requestGroups.put(source, group);

        return group;
    }

    /**
     * A set of sources tried one after another. ready holds them in bind order. failed records
     * each source that loadRequest has handed to the loader; showAd takes entries out again.
     */
    private class AdRequestGroup {

        final ArrayList<AdSourceSlot> ready = new ArrayList(1);

        final ArrayList<AdSourceSlot> failed = new ArrayList(1);

        /**
         * A null argument returns the first ready source. Otherwise it finds the matching entry by
         * equals or by ad key and returns the one after it. With ready [A, B, C], nextAfter(B) is
         * C, while nextAfter(C) and nextAfter of an unknown source are null.
         */
        AdSourceSlot nextAfter(AdSourceSlot source) {

            AdSourceSlot result = null;

            if (ready.size() > 0) {

                int index;

                if (source == null) {
                    index = 0;
                    result = ready.get(index);
                } else {
                    source = findEqual(ready, source);

                    index = ready.indexOf(source);

                    if (index >= 0 && ++index < ready.size()) {
                        result = ready.get(index);
                    }
                }
            }

            return result;
        }

        void add(AdSourceSlot source) {
            ready.add(source);
        }

        /**
         * Skips null, and skips a source already present by equals or ad key, so each source is
         * listed once.
         */
        void addFailed(AdSourceSlot source) {
            if (source == null) {
                return;
            }

            if (null == findEqual(failed, source)) {

                failed.add(source);
            }
        }

        /**
         * Removes at most one matching entry from failed, trying equals first and then the ad key;
         * ready is left untouched.
         */
        void remove(AdSourceSlot source) {
            if (source == null || failed.isEmpty()) {
                return;
            }

            int index = failed.indexOf(source);

            if (index >= 0) {

                failed.remove(index);

            } else {
                for (int i = 0; i < failed.size(); i++) {

                    if (failed.get(i).getAdKey().equals(source.getAdKey())) {

                        failed.remove(i);

                        break;
                    }
                }
            }
        }

        /**
         * An equals match wins; otherwise it returns the first entry with the same ad key, or
         * null.
         */
        private AdSourceSlot findEqual(ArrayList<AdSourceSlot> c, AdSourceSlot source) {

            int index = c.indexOf(source);

            if (index < 0) {

                for (AdSourceSlot s : c) {

                    if (s.getAdKey().equals(source.getAdKey())) {
                        return s;
                    }
                }

                return null;
            }

            return c.get(index);
        }
    }

    /**
     * Returns network names, not ad keys, for the bound sources whose loaded adapter is available,
     * so each network appears once. config is dereferenced without a check, so a unit must be
     * bound.
     */
    @Override
    public HashSet getCachedIds() {

        ArrayList<AdSourceSlot> requests = config.getSources();

        HashSet cachedIds = new HashSet(requests.size());

        for (AdSourceSlot source : requests) {

            BaseAdAdapter a = adManager.getLoadedAdapter(source.getAdKey());

            if (null != a) {

                if (a.isAvailable()) {
                    cachedIds.add(source.network);
                }
            }
        }

        return cachedIds;
    }

    /**
     * Removes any queued copy of loadTask before posting it, so at most one is pending. It does
     * not post while the task is executing.
     */
    @Override
    public void init(Context c) {

        if (config == null) {
            return;
        }

        SdkLog.debugInfo("ParallelRequestStrategy load is called: " + config.getSlotId());

        if (loadTask == null) {

            createLoadTask();
        }

        if (!loadTask.isRunning()) {
            ThreadUtils.removeWorkerCallbacks(loadTask);

            ThreadUtils.runOnWorkerThread(loadTask);
        }
    }

    /**
     * Shared by every instance; it is refreshed from AdLoadManager.getInstance() at the start of
     * each pass and bid evaluation.
     */
    private static AdLoadManager adManager = AdLoadManager.getInstance();

    /**
     * Tries three passes in order: the bidding-ranked keys (priority 4), then sources of the
     * requested network (priority 2), then any bound source in bind order (priority 3). The first
     * available adapter found is shown and returned. Unavailable ones met along the way are
     * released if busy and removed from the loaded map. A Throwable in a pass nulls the result and
     * lets the next pass run. With no loaded adapters, the result is null.
     */
    @Override
    public BaseAdAdapter loadAd(Context c, String adNetwork, boolean force) {
        BaseAdAdapter adapter = null;

        if (null == adManager) {

            adManager = AdLoadManager.getInstance();
        }

        Map<String, BaseAdAdapter> adapters = adManager.getLoadedAdapters();

        try {

            if (null != adapters) {

                if (!adapters.isEmpty()) {

                    try {

                        // Copies priorityIds because the bid callback may clear and refill it
                        // concurrently.
                        ArrayList<String> priorityIds = null;

                        if (AdConfigManager.getInstance().adShowEnabled) {
                            priorityIds = new ArrayList<>(this.priorityIds);
                        }

                        if (null != priorityIds && !priorityIds.isEmpty()) {

                            BaseAdAdapter a;

                            for (String key : priorityIds) {
                                a = adapters.get(key);

                                if (null != a) {

                                    if (a.isAvailable()) {
                                        adapter = a;

                                        adapter.show();

                                        break;
                                    } else {
                                        if (a.isBusy()) {
                                            a.release();
                                        }

                                        adapters.remove(key);
                                    }
                                }
                            }
                        }

                        if (adapter != null) {

                            adapter.setPriority(4);
                        }
                    } catch (Throwable th2) {
                        adapter = null;
                    }

                    // Runs only when a network name is given, and matches it against
                    // source.network with exact equality.
                    if (adapter == null && adNetwork != null) {

                        try {
                            ArrayList<AdSourceSlot> sources = new ArrayList();

                            if (null != pendingRequests) {

                                ArrayList<AdSourceSlot> snapshot = new ArrayList<>(pendingRequests);

                                if (!snapshot.isEmpty()) {

                                    for (AdSourceSlot source : snapshot) {

                                        if (source.network.equals(adNetwork)) {

                                            sources.add(source);
                                        }
                                    }
                                }
                            }

                            if (!sources.isEmpty()) {
                                String adKey;
                                BaseAdAdapter a;

                                for (AdSourceSlot source : sources) {
                                    adKey = source.getAdKey();

                                    a = adapters.get(adKey);

                                    if (null != a) {

                                        if (a.isAvailable()) {
                                            adapter = a;

                                            adapter.show();

                                            break;
                                        } else {
                                            if (a.isBusy()) {
                                                a.release();
                                            }

                                            adapters.remove(adKey);
                                        }
                                    }
                                }
                            }

                            if (null != adapter) {

                                adapter.setPriority(2);
                            }
                        } catch (Throwable th) {
                            adapter = null;
                        }
                    }

                    // Also covers the case where adNetwork is null, so any loaded and available
                    // bound source can be returned.
                    try {
                        if (null == adapter && pendingRequests != null) {

                            ArrayList<AdSourceSlot> requests = new ArrayList<>(pendingRequests);

                            if (!requests.isEmpty()) {

                                String key;
                                BaseAdAdapter a;

                                for (AdSourceSlot source : requests) {

                                    key = source.getAdKey();

                                    a = adapters.get(key);

                                    if (null != a) {

                                        if (a.isAvailable()) {
                                            adapter = a;

                                            adapter.show();

                                            break;
                                        } else {
                                            if (a.isBusy()) {
                                                a.release();
                                            }

                                            adapters.remove(key);
                                        }
                                    }
                                }
                            }

                            if (adapter != null) {

                                adapter.setPriority(3);
                            }
                        }
                    } catch (Throwable th) {
                        adapter = null;
                    }
                }
            }
        } catch (Throwable th) {
            adapter = null;
        } finally {

            // In the finally block, so force starts a loading pass whether or not an adapter was
            // found or an error occurred.
            if (force) {

                if (loadTask == null) {

                    createLoadTask();
                }

                if (!loadTask.isRunning()) {
                    ThreadUtils.removeWorkerCallbacks(loadTask);

                    ThreadUtils.runOnWorkerThread(loadTask);
                }
            }
        }

        return adapter;
    }

    /**
     * Copies the list while holding its lock, as iterating a synchronized list requires, and then
     * matches by ad key.
     */
    private boolean hasRequest(String adKey) {

        ArrayList<AdSourceSlot> list;

        synchronized (pendingRequests) {

            list = new ArrayList<>(pendingRequests);
        }

        if (!list.isEmpty()) {
            for (AdSourceSlot source : list) {

                if (source.getAdKey().equals(adKey)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Example: currentGroup [D] and readyGroups [G1(A, B), G2(C)] give [D, A, C]. Only each ready
     * group's first source is returned; later sources of a group are requested only from
     * onLoadFailed through nextAfter.
     */
    private ArrayList<AdSourceSlot> collectRequests() {
        ArrayList<AdSourceSlot> sources = new ArrayList<>();

        if (null != currentGroup) {

            if (null != currentGroup.ready) {

                if (currentGroup.ready.size() > 0) {

                    sources.addAll(currentGroup.ready);
                }
            }
        }

        synchronized (readyGroups) {

            AdSourceSlot source;

            for (AdRequestGroup group : readyGroups) {

                source = group.nextAfter(null);

                if (source == null) {
                    continue;
                }

                if (!sources.contains(source)) {
                    sources.add(source);
                }
            }
        }

        return sources;
    }

    /**
     * Gathers every source already handed to the loader from groups currently in readyGroups;
     * groups of currentGroup sources and waiting groups are not in that list.
     */
    private ArrayList<AdSourceSlot> collectFailedRequests() {

        ArrayList<AdSourceSlot> list = new ArrayList<>(readyGroups.size());

        synchronized (readyGroups) {

            for (AdRequestGroup group : readyGroups) {

                if (!group.failed.isEmpty()) {

                    list.addAll(group.failed);
                }
            }
        }

        return list;
    }

    /**
     * Gives up quietly when there is no context, no bound unit, an initNumber of 0, no network, or
     * when an enabled unit runs outside the process named MAIN_PROCESS_NAME. The actual requests
     * run on the IO pool.
     */
    private void startLoading(Context c) {

        if (null == c) {
            return;
        }

        if (null == config || 0 == initNumber) {
            return;
        }

        try {

            if (!AnalysisSdkUtils.isNetworkConnected(c)) {
                return;
            }

            String processName = AppContextProvider.getProcessName(OpenUpSDK.getContext());

            if (config.isEnabled() && !processName.equals(AdsConsentKeys.MAIN_PROCESS_NAME)) {
                return;
            }

            if (config.getFormat().equals(AdFormat.REWARDVIDEO)) {

                // Example: if the last pass started at 10000 ms, a call at 11500 ms is skipped
                // because 1500 is less than 2000. The time is only stamped once a pass finds
                // sources to request.
                if (System.currentTimeMillis() - lastRequestTime < 2000) {
                    return;
                }
            }

            ThreadUtils.runOnIoPool(new Runnable() {
                @Override
                public void run() {

                    // If another pass is still running this one is dropped, not queued.
                    if (!requesting.compareAndSet(false, true)) {
                        return;
                    }

                    try {

                        adManager = AdLoadManager.getInstance();

                        ArrayList<AdSourceSlot> sources;

                        sources = collectRequests();

                        if (null == sources) {
                            return;
                        }

                        if (sources.isEmpty()) {
                            return;
                        }

                        SdkLog.debugInfo(config.getSlotId()
                                + ": 开始请求联盟广告，位于加载队列中的联盟数: "
                                + sources.size());

                        lastRequestTime = System.currentTimeMillis();

                        for (AdSourceSlot source : sources) {

                            // Checked for each source so that binding a null or empty unit stops a
                            // pass midway.
                            if (0 == initNumber) {

                                break;
                            }

                            loadRequest(c, source);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    } finally {

                        requesting.set(false);
                    }
                }
            });
        } catch (Throwable th) {
        }
    }

    /**
     * Used for follow-up loads; it runs outside the requesting guard, so it can overlap a normal
     * pass.
     */
    private void postLoad(final Context c, final AdSourceSlot source) {

        ThreadUtils.runOnIoPool(new Runnable() {
            @Override
            public void run() {

                loadRequest(c, source);
            }
        });
    }

    /**
     * Records the source in its group's failed list before queueing it, so bid evaluation sees it
     * as requested. Nothing happens when offline, and exceptions are swallowed.
     */
    private void loadRequest(Context c, AdSourceSlot source) {

        if (source == null || 0 == initNumber) {
            return;
        }

        try {

            if (AnalysisSdkUtils.isNetworkConnected(c)) {

                AdRequestGroup group;

                group = requestGroups.get(source);

                if (group != null) {

                    group.addFailed(source);
                }

                adManager.putAdToLoad(config, source, callback);
            }
        } catch (Throwable th) {
        }
    }

    private void createCallback(final Context applicationContext) {

        callback = new RecordListener<AdSourceSlot>() {

            // Ignores keys that are no longer bound. A reported load with no adapter in the
            // manager's map is rerouted as a failure. A real success clears the key's retry count,
            // so its next failure counts as fresh.
            @Override
            public void onLoaded(AdSourceSlot source) {

                try {

                    String adKey = source.getAdKey();

                    if (!hasRequest(adKey)) {

                        return;
                    }

                    AdLoadManager loadManager = AdLoadManager.getInstance();

                    BaseAdAdapter a = loadManager.getLoadedAdapter(adKey);

                    if (null == a) {
                        onLoadFailed(source, (adKey + " from loaded map is null"));
                    } else {

                        retryCounts.remove(adKey);
                    }
                } catch (Throwable th) {
                }
            }

            // Runs on the worker thread. It may start the next waiting group, then the next source
            // in the failed source's group, then a delayed retry of the failed source itself.
            @Override
            public void onLoadFailed(final AdSourceSlot source, final String reason) {

                ThreadUtils.runOnWorkerThread(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            if (0 == initNumber) {

                                return;
                            }

                            String adKey = source.getAdKey();

                            if (!hasRequest(adKey)) {

                                return;
                            }

                            // Example: a key with no retry entry, or with 0, is fresh. A key
                            // seeded with 1 by the in-group fallback is not fresh on its first
                            // failure.
                            boolean fresh = false;

                            if (retryCounts.containsKey(adKey)) {

                                fresh = retryCounts.get(adKey) == 0;
                            } else {
                                fresh = true;
                            }

                            // A fresh failure always allows a waiting group to start. A repeat
                            // failure allows it only for a timeout on a weighted source or for the
                            // reload signal sent by showAd.
                            boolean async = fresh;

                            if (initNumber > 0) {
                                if (!fresh) {
                                    if (null != reason && reason.equals("AD_LOAD_TIME_OUT")) {

                                        if (0 != source.weight) {
                                            async = true;
                                        }
                                    } else if (null != reason && reason.equals("AD_RELOAD_WHEN_SHOWN")) {
                                        async = true;
                                    }
                                }
                            }

                            AdSourceSlot nextSource;
                            int count;

                            // Example: with initNumber 2 and one available weighted adapter, 1 <
                            // 2, so the head waiting group becomes ready and its first source is
                            // posted.
                            if (initNumber > 0) {
                                if (async) {
                                    if (null != waitingGroups) {
                                        if (!waitingGroups.isEmpty()) {
                                            count = countActive(true);

                                            AdRequestGroup waitingGroup = waitingGroups.get(0);

                                            if (count < initNumber) {
                                                if (null != waitingGroup) {

                                                    nextSource = waitingGroup.nextAfter(null);

                                                    readyGroups.add(waitingGroup);
                                                    waitingGroups.remove(0);

                                                    if (null != nextSource) {

                                                        postLoad(applicationContext, nextSource);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // This fallback fires only when initNumber is positive, because count
                            // is never negative. Example: group [A, B, C], A fails, no source in
                            // the group is available and countActive gives 0 < 1, so B is posted.
                            // retryCounts[B] is set to 1, so this path does not post B again.
                            AdRequestGroup group;

                            group = requestGroups.get(source);

                            if (group != null) {
                                if (!group.ready.isEmpty()) {

                                    Map<String, BaseAdAdapter> adMap = adManager.getLoadedAdapters();
                                    BaseAdAdapter a;

                                    boolean hasAvailable = false;
                                    for (AdSourceSlot readySource : group.ready) {
                                        a = adMap.get(readySource.getAdKey());
                                        if (null != a) {
                                            if (a.isAvailable()) {
                                                hasAvailable = true;
                                                break;
                                            }
                                        }
                                    }

                                    nextSource = group.nextAfter(source);

                                    count = 0;

                                    if (!hasAvailable && nextSource != null) {

                                        count = countActive(true);
                                    }

                                    if (!hasAvailable && nextSource != null && count < initNumber) {

                                        adKey = nextSource.getAdKey();

                                        if (!retryCounts.containsKey(adKey)) {
                                            retryCounts.put(adKey, 1);

                                            postLoad(applicationContext, nextSource);
                                        }
                                    }
                                }
                            }

                            // A delayed retry of the same source follows unless there is no
                            // reason, or the reason is adapter_factory_return_null or FB_BID_FAIL.
                            if (reason != null) {
                                if (!reason.equals("adapter_factory_return_null")) {
                                    if ("FB_BID_FAIL".equals(reason)) {
                                        return;
                                    }

                                    scheduleRetry(applicationContext, source);
                                }
                            }
                        } catch (Throwable th) {
                        }
                    }
                });
            }

            // Only when ad showing is enabled. After a delay taken from getConfigTimestamp, it
            // reports every requested source in the ready groups to the bidding service and stores
            // the returned key order in priorityIds.
            @Override
            public void onBidLoaded(final AdSourceSlot source, final double price, final String requestId, final String bidInfo) {

                if (AdConfigManager.getInstance().adShowEnabled) {
                    long delay = AdConfigStore.getInstance().getConfigTimestamp();
                    ThreadUtils.runOnWorkerThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adManager = AdLoadManager.getInstance();
                                // Stays empty for formats other than reward video and
                                // interstitial.
                                String typeName = "";
                                if (config.getFormat().equals(AdFormat.REWARDVIDEO)) {
                                    typeName =  AdsConsentKeys.REWARD_VIDEO_TYPE;
                                }
                                if (config.getFormat().equals(AdFormat.INTERSTITIAL)) {
                                    typeName =  AdsConsentKeys.INTERSTITIAL_TYPE;
                                }

                                Map<String, BaseAdAdapter> adMap = adManager.getLoadedAdapters();

                                BaseAdAdapter a;

                                ArrayList<AdSourceSlot> requests = collectFailedRequests();

                                JSONArray sources = new JSONArray();

                                for (AdSourceSlot request : requests) {
                                    String adKey = request.getAdKey();

                                    boolean available = false;

                                    a = adMap.get(adKey);

                                    if (null != a) {

                                        if (a.isAvailable()) {
                                            available = true;
                                        }
                                    }

                                    // Only the source that reported the bid carries its price; the
                                    // others send -1.
                                    double sourcePrice = -1;

                                    if (request.getAdKey().equals(source.getAdKey())) {
                                        sourcePrice = price;
                                    }

                                    JSONObject sourceJson = new JSONObject();
                                    sourceJson.put(AdsConsentKeys.DISPLAY_KEY_NAME, request.displayKey);
                                    sourceJson.put(AdsConsentKeys.IS_AVAILABLE_KEY, available);
                                    sourceJson.put(AdsConsentKeys.PRICE_KEY, sourcePrice);
                                    sourceJson.put(AdsConsentKeys.AD_KEY_NAME, request.getAdKey());
                                    sourceJson.put(AdsConsentKeys.NETWORK_KEY, request.network);
                                    sourceJson.put(AdsConsentKeys.SOURCE_KEY, bidInfo);
                                    // An available adapter supplies its own request id; for
                                    // Facebook network sources it is overwritten with the bid's
                                    // request id.
                                    if (available) {
                                        if (null != a) {
                                            sourceJson.put(AdsConsentKeys.REQUEST_ID_KEY, a.getRequestId());
                                        }
                                    }

                                    if (request.network.contains(AdNetwork.FACEBOOK.getNetworkName())) {
                                        sourceJson.put(AdsConsentKeys.REQUEST_ID_KEY, requestId);
                                    }

                                    sources.put(sourceJson);
                                }
                                // The response is read as a JSON array of ad keys that replaces
                                // priorityIds in order. For a Facebook bid, the manager is told
                                // whether the top key is the reporting source. A parse failure
                                // goes to onError.
                                RemoteApi.requestNewBidding(typeName, sources.toString(), new Callback<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            priorityIds.clear();

                                            JSONArray typeSources = new JSONArray(s);

                                            for (int i = 0; i < typeSources.length(); i++) {
                                                priorityIds.add(typeSources.getString(i));
                                            }

                                            if (source.network.contains(AdNetwork.FACEBOOK.getNetworkName())) {
                                                if (priorityIds.isEmpty()) {
                                                    return;
                                                }
                                                String topAdKey = priorityIds.get(0);
                                                if (topAdKey.equals(source.getAdKey())) {
                                                    adManager.updateCachedAdapter(topAdKey, true);
                                                } else {
                                                    adManager.updateCachedAdapter(topAdKey, false);
                                                }
                                            }
                                        } catch (Throwable th) {
                                            onError(new Exception(th.getMessage()));
                                        }
                                    }
                                    @Override
                                    public void onError(final Exception e) {
                                        // Marks the reporting source's cached adapter as false in
                                        // the manager.
                                        adManager.updateCachedAdapter(source.getAdKey(), false);
                                    }
                                });
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }, delay);
                }
            }

            // Counts bound sources whose loaded adapter is available. With skipUnweighted, sources
            // of weight exactly 0 are left out. Example: A (weight 5, available), D (weight 0,
            // available) and C (weight 2, not loaded) give 1.
            private int countActive(boolean skipUnweighted) {

                int count = 0;

                if (null != pendingRequests) {

                    ArrayList<AdSourceSlot> sources = new ArrayList<>(pendingRequests);

                    if (!sources.isEmpty()) {

                        Map<String, BaseAdAdapter> adapters = adManager.getLoadedAdapters();
                        String adKey;
                        BaseAdAdapter a;

                        for (AdSourceSlot source : sources) {

                            if (skipUnweighted) {
                                if (0 == source.weight) {
                                    continue;
                                }
                            }

                            adKey = source.getAdKey();

                            a = adapters.get(adKey);

                            if (null != a) {

                                if (a.isAvailable()) {
                                    count++;
                                }
                            }
                        }
                    }
                }

                return count;
            }
        };
    }

    /**
     * Reads the attempt count, with 0 when absent, and stops at the configured maximum. The delay
     * comes from the count before it is incremented. Example: with a maximum of 3 and no entry,
     * the wait is getRetryTimeout(0), then 1 is stored and the source is reloaded. Each later
     * failure repeats this until the count reaches 3.
     */
    private void scheduleRetry(final Context c, final AdSourceSlot source) {
        final String adKey = source.getAdKey();
        AdConfigStore adConfigStore = AdConfigStore.getInstance();

        int maxCount = adConfigStore.getRetryCount();

        int count;

        if (retryCounts.containsKey(adKey)) {
            count = retryCounts.get(adKey);
        } else {
            count = 0;
        }

        if (count >= maxCount) {
            return;
        }

        long delay = adConfigStore.getRetryTimeout(count);

        count++;

        final int nextCount = count;

        ThreadUtils.runOnWorkerThreadDelayed(new Runnable() {

            @Override
            public void run() {

                // If offline when the delay ends, nothing is stored or posted, so this retry chain
                // ends until another failure.
                if (AnalysisSdkUtils.isNetworkConnected(c)) {

                    retryCounts.put(adKey, nextCount);

                    postLoad(c, source);
                }
            }
        }, delay);
    }

    /**
     * Runs on the worker thread inside SafeRunnable. It drops the shown adapter from the loaded
     * map and its source from the group's failed list, then prompts a refill through the callback.
     */
    @Override
    public void showAd(final BaseAdAdapter adapter, final String adKey) {
        if (adapter == null) {
            return;
        }

        ThreadUtils.runOnWorkerThread(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                if (adapter.getConfig() != null && adapter.getConfig().getAdKey() != null) {
                    adManager.removeLoaded(adapter.getConfig().getAdKey());

                    AdRequestGroup group;
                    group = requestGroups.get(adapter.getConfig());
                    if (group != null) {
                        group.remove(adapter.getConfig());
                    }
                }

                if (!TextUtils.isEmpty(adKey)) {
                    if (!failedIds.isEmpty()) {
                        failedIds.remove(adKey);
                    }
                    if (!ignoredIds.isEmpty()) {
                        ignoredIds.remove(adKey);
                    }
                }

                // The reload reason makes the failure path treat the event as async, so a waiting
                // group can start. With a negative initNumber neither promotion nor the in-group
                // fallback fires, so the remaining effect of the second reason is a delayed retry.
                if (initNumber > 0 && null != waitingGroups && !waitingGroups.isEmpty()) {
                    callback.onLoadFailed(adapter.getConfig(), "AD_RELOAD_WHEN_SHOWN");
                } else if (initNumber < 0 && null != adapter.getConfig()) {
                    AdRequestGroup group;
                    group = requestGroups.get(adapter.getConfig());
                    if (group != null) {
                        if (!group.ready.isEmpty()) {
                            callback.onLoadFailed(adapter.getConfig(), "AD_LOAD_NEXT_EXCLUDE");
                        }
                    }
                }
            }
        }));
    }
}
