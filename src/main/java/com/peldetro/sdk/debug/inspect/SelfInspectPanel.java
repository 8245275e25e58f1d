/*
 * Runs an on-screen diagnostic panel that sends a fixed set of inspection orders to AdManager,
 * turns each InspectResult delivered to onResult into a card held in a SparseArray keyed by
 * OrderType ordinal, and redraws a RecyclerView through a throttled refresh task. show must be
 * called before anything else, because it builds the card map, inflates the views into the
 * activity and wires the adapter; open then makes the panel visible and starts the queries. When
 * the self-check card passes and each of the two ad cards is complete (either reported absent or
 * shown at least once), maybeSubmitReport moves state to Uploading, and sendReport posts a JSON
 * summary. The server reply then sets state to Success, Warning or NoNetwork and can flag affs
 * cards as missing. The fields state, refreshCount and the shown counters are written from
 * main-thread callbacks, worker-thread runnables and the task pool.
 */
package com.peldetro.sdk.debug.inspect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.analytics.AnalysisSdkUtils;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.SafeRunnable;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.network.NetworkChangeListener;
import com.peldetro.common.network.NetworkMonitor;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.tool.StoragePaths;
import com.peldetro.common.tool.http.HttpUtil;
import com.peldetro.sdk.BuildConfig;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.R;
import com.peldetro.sdk.ads.AdManager;
import com.peldetro.sdk.ads.AdResultCallback;
import com.peldetro.sdk.ads.InspectCompleteCode;
import com.peldetro.sdk.ads.InspectResult;
import com.peldetro.sdk.ads.OrderFactory;
import com.peldetro.sdk.ads.OrderStatus;
import com.peldetro.sdk.ads.OrderType;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.config.ServerUrls;
import com.peldetro.sdk.debug.adapter.InspectAdapter;
import com.peldetro.sdk.debug.inspect.panel.item.AdQueryItem;
import com.peldetro.sdk.debug.inspect.panel.item.AffsQueryItem;
import com.peldetro.sdk.debug.inspect.panel.item.BasicQueryItem;
import com.peldetro.sdk.debug.inspect.panel.item.InspectAction;
import com.peldetro.sdk.debug.inspect.panel.item.InspectExtraStatus;
import com.peldetro.sdk.debug.inspect.panel.item.InspectItem;
import com.peldetro.sdk.debug.activity.OpenUpSelfInspectActivity;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdResultCallback so that AdManager.requestAd can return the result of every order
 * issued in requestAllQueries to onResult on this same instance.
 */
public class SelfInspectPanel implements AdResultCallback {
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout loadingRoot;
    private LinearLayout successRoot;
    private RelativeLayout guideRoot;
    private ImageView closeGuideButton;
    private ImageView titleBack;
    private TextView tipText;
    private InspectAdapter adapter;
    /**
     * Cards keyed by OrderType.ordinal(). The analysis, user id, resume, pause and RSK orders all
     * update the single card stored under OrderAnalysisInitQuery, and refreshTask reads this map
     * to build the visible list.
     */
    private SparseArray<InspectItem> queryItems;
    /**
     * Set to true on the first open, so only that first call launches the inspect activity and
     * delays the queries.
     */
    boolean initialized;
    /**
     * Defaults to true. initViews changes it only for an explicit landscape or portrait
     * configuration, so any other orientation value keeps the previous setting.
     */
    private boolean portrait = true;
    /**
     * Holds a DebugCode value; it is 0, the byte default, until the first report attempt.
     */
    private byte state;
    // Bits: 1 analysis init, 2 user id, 4 onResume, 8 onPause, 16 rsk
    private int selfCheckMask;
    /**
     * Incremented by the reward video close callback; maybeSubmitReport treats any value above
     * zero as meaning that ad was seen.
     */
    private int rdShownCount = 0;
    /**
     * Incremented by the interstitial close callback and used the same way as rdShownCount.
     */
    private int ilShownCount = 0;
    /**
     * Missing-permission text copied from the permission query. It is sent only when the
     * permission check runs, and clearAffsResults sets it to null.
     */
    private String permissionMissing = "";
    /**
     * Newline-joined list of missing libraries built by applySupportResult. It is sent as
     * cr_support, and clearAffsResults sets it to null.
     */
    private String supportMissing = "";
    /**
     * Lists taken from the server reply when its data code is not "200"; they are non-null only
     * until clearAffsResults runs.
     */
    private JSONArray rdList;
    private JSONArray ilList;

    /**
     * Latest COMPELTE_NORMAL affs results. A failed result does not overwrite them, and
     * buildAffsJson serializes them into the report.
     */
    private InspectResult rdAffsResult;
    private InspectResult ilAffsResult;

    /**
     * Set when the exist query does not answer COMPELTE_NORMAL with "true". maybeSubmitReport then
     * counts that ad type as complete without requiring a view.
     */
    private boolean rewardVideoMissing;
    private boolean interstitialMissing;
    /**
     * Set from the server lists and passed to markAffsMissing as the card's configJson.
     */
    private String rdAffsJson = "";
    private String ilAffsJson = "";
    /**
     * Filled from BuildConfig.VERSION_NAME only when sendReport runs.
     */
    private String sdkVersion;
    /**
     * Throttle counter for scheduleRefresh. Each schedule adds one, each run of refreshTask takes
     * one away with a floor of 0, and open resets it to 0.
     */
    private int refreshCount;

    /**
     * Values stored in state; Uploading blocks a second submission, and NoNetwork lets the network
     * listener retry.
     */
    private static final class DebugCode {
        public static final byte Success = 1;
        public static final byte Uploading = 2;
        public static final byte Warning = 3;
        public static final byte NoNetwork = 4;
    }

    /**
     * Must be called before open, because open and every callback read rootView, adapter and
     * queryItems, which are created here.
     */
    public void show(Activity activity) {
        // The monitor is registered only once, so repeated calls to show do not register it again.
        if (!NetworkMonitor.getInstance().isRegistered()) {
            NetworkMonitor.getInstance().register(activity);
        }
        // initViews creates recyclerView, which initAdapter needs, and queryItems must exist
        // before initAdapter seeds cards into it, so this order is required.
        initQueryItems();
        initViews(activity);
        initAdapter(activity);
        scheduleRefresh();
    }

    /**
     * Attaches the adapter and pre-seeds the init, support and self-check cards in the Loading
     * status, so these cards appear before any result has arrived.
     */
    private void initAdapter(Context context) {
        adapter = new InspectAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemClickListener);

        // Init query card
        InspectItem initItem = queryItems.get(OrderType.OrderInitQuery.ordinal());
        if (initItem == null) {
            initItem = createQueryItem(OrderType.OrderInitQuery);
            initItem.status = InspectExtraStatus.UPExtraStatusLoading;
            queryItems.put(OrderType.OrderInitQuery.ordinal(), initItem);
        }
        InspectItem libItem = queryItems.get(OrderType.OrderSupportLibQuery.ordinal());
        if (libItem == null) {
            libItem = createQueryItem(OrderType.OrderSupportLibQuery);
            libItem.status = InspectExtraStatus.UPExtraStatusLoading;
            queryItems.put(OrderType.OrderSupportLibQuery.ordinal(), libItem);
        }

        // Self check debug card
        InspectItem selfCheckItem = queryItems.get(OrderType.OrderAnalysisInitQuery.ordinal());
        if (selfCheckItem == null) {
            selfCheckItem = createQueryItem(OrderType.OrderAnalysisInitQuery);
            selfCheckItem.status = InspectExtraStatus.UPExtraStatusLoading;
            queryItems.put(OrderType.OrderAnalysisInitQuery.ordinal(), selfCheckItem);
        }
    }

    /**
     * Uses the same tip string for both branches: it is shown while offline and hidden again when
     * the network returns.
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(boolean isAvailable, boolean isWifi) {
            if (!isAvailable) {
                setTipText(getStringRes(R.string.up_ad_debug_check_internet), true);
            } else {
                setTipText(getStringRes(R.string.up_ad_debug_check_internet), false);
                // A report that failed with NoNetwork is retried once the network comes back;
                // maybeSubmitReport still applies all of its own gates.
                if (state == DebugCode.NoNetwork) {
                    maybeSubmitReport();
                }
            }
        }
    };

    /**
     * Rebuilds the list in a fixed display order from whatever cards are currently in queryItems
     * and hands that list to the adapter. Order types that have no card are simply skipped.
     */
    private SafeRunnable refreshTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            // Lowers the throttle counter after each run so that later calls to scheduleRefresh
            // can go through again.
            if (refreshCount > 0) {
                refreshCount--;
            }
            ArrayList<InspectItem> queryCards = new ArrayList<>(10);
            addQueryItem(OrderType.OrderInitQuery, queryCards);
            addQueryItem(OrderType.OrderSupportLibQuery, queryCards);
            // isForeignFlavor always returns true, so the permission card is never added to the
            // list.
            if (!isForeignFlavor()) {
                addQueryItem(OrderType.OrderPermissionQuery, queryCards);
            }
            addQueryItem(OrderType.OrderConfigILAffsQuery, queryCards);
            addQueryItem(OrderType.OrderConfigRDAffsQuery, queryCards);
            addQueryItem(OrderType.OrderAnalysisInitQuery, queryCards);
            addQueryItem(OrderType.OrderILExistQuery, queryCards);
            addQueryItem(OrderType.OrderRDExistQuery, queryCards);
            adapter.setItems(queryCards);
            adapter.refresh();
        }
    });

    private void addQueryItem(OrderType type, ArrayList<InspectItem> data) {
        InspectItem item = queryItems.get(type.ordinal());
        if (item != null) {
            data.add(item);
        }
    }

    /**
     * The flavor is the constant "foreign", which never equals "domestic", so this method always
     * returns true.
     */
    private boolean isForeignFlavor() {
        String flavor = "foreign";
        return !"domestic".equals(flavor);
    }

    /**
     * Every result arrives later through onResult. The permission order is skipped because
     * isForeignFlavor is true, and the user id, resume, pause and RSK orders only feed bits into
     * selfCheckMask.
     */
    private void requestAllQueries() {
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderInitQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderSupportLibQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderConfigILAffsQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderConfigRDAffsQuery), this);
        if (!isForeignFlavor()) {
            AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderPermissionQuery), this);
        }
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderAnalysisInitQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderAnalysisUserIdQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderAppOnResumeQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderAppOnPauseQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderAppRSKQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderILExistQuery), this);
        AdManager.requestAd(OrderFactory.createOrder(OrderType.OrderRDExistQuery), this);
    }

    /**
     * Registered with AdManager when the adapter reports the UpDebugItemPlayRw action; only the
     * close event changes panel state.
     */
    private OpenUpRewardVideoAdListener rewardVideoListener = new OpenUpRewardVideoAdListener() {
        @Override
        public void onVideoAdClicked() {
            SdkLog.warnMessage("doctor debugview onVideoAdClicked");
        }

        @Override
        public void onVideoAdClosed() {
            SdkLog.warnMessage("doctor debugview onVideoAdClosed");
            // Counted before maybeSubmitReport runs, so that the reward side reads as complete
            // within this same call.
            rdShownCount++;
            InspectItem item = queryItems.get(OrderType.OrderRDExistQuery.ordinal());
            if (item != null) {
                AdQueryItem itemRd = (AdQueryItem) item;
                itemRd.status = InspectExtraStatus.UPExtraStatusAccess;
                // Setting actionStatus to AccessRetry lets the card offer the ad again after it
                // has been shown once.
                itemRd.actionStatus = InspectExtraStatus.UPExtraStatusAccessRetry;
                itemRd.message = getStringRes(R.string.up_ad_debug_rewardvideo_done);
                scheduleRefresh();
            }
            maybeSubmitReport();
        }

        @Override
        public void onVideoAdDisplayed() {
            SdkLog.warnMessage("doctor debugview onVideoAdDisplayed");
        }

        @Override
        public void onVideoAdReward() {
            SdkLog.warnMessage("doctor debugview onVideoAdReward");
        }

        @Override
        public void onVideoAdDontReward(String s) {
            SdkLog.warnMessage("doctor debugview onVideoAdDontReward : " + s);
        }
    };

    /**
     * Registered on UpDebugItemPlayIl. Unlike the reward listener, closing the ad updates status
     * and message but leaves actionStatus unchanged.
     */
    private OpenUpInterstitialAdListener interstitialListener = new OpenUpInterstitialAdListener() {
        @Override
        public void onClicked() {
            SdkLog.warnMessage("doctor debugview interAd onClicked ");
        }

        @Override
        public void onClosed() {
            SdkLog.warnMessage("doctor debugview interAd onClosed");
            ilShownCount++;
            InspectItem item = queryItems.get(OrderType.OrderILExistQuery.ordinal());
            if (item != null) {
                AdQueryItem itemIl = (AdQueryItem) item;
                itemIl.status = InspectExtraStatus.UPExtraStatusAccess;
                itemIl.message = getStringRes(R.string.up_ad_debug_interstitialAds_done);
                scheduleRefresh();
            }
            maybeSubmitReport();
        }

        @Override
        public void onDisplayed() {
            SdkLog.warnMessage("doctor debugview interAd onDisplayed");
        }
    };

    // Item action listener
    private InspectAdapter.OnItemActionListener itemClickListener = new InspectAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(String key, InspectAction action) {
            // Play actions only register a listener with AdManager. Retry actions first set the
            // card's action to Loading and refresh, then start a new load whose callback writes
            // the outcome.
            switch (action) {
                case UpDebugItemPlayRw:
                    AdManager.setRewardVideoAdListener(rewardVideoListener);
                    break;
                case UpDebugItemPlayIl:
                    AdManager.setInterstitialAdListener(interstitialListener);
                    break;
                // The reload is started even when the card is missing; the load callbacks then
                // skip the card update.
                case UpDebugItemRetryRw: {
                    InspectItem item = queryItems.get(OrderType.OrderRDExistQuery.ordinal());
                    if (item != null) {
                        AdQueryItem adItem = (AdQueryItem) item;
                        adItem.actionStatus = InspectExtraStatus.UPExtraStatusLoading;
                        scheduleRefresh();
                    }
                    AdManager.loadRewardVideo(rewardLoadCallback);
                    break;
                }
                case UpDebugItemRetryIl: {
                    InspectItem item = queryItems.get(OrderType.OrderILExistQuery.ordinal());
                    if (item != null) {
                        AdQueryItem adItem = (AdQueryItem) item;
                        adItem.actionStatus = InspectExtraStatus.UPExtraStatusLoading;
                        scheduleRefresh();
                    }
                    AdManager.loadInterstitial(interstitialLoadCallback);
                    break;
                }
            }
        }
    };

    /**
     * Load outcome for the interstitial card: success sets the action to Play and failure sets it
     * to ErrorRetry, both through applyAdLoadResult.
     */
    private OpenUpInterstitialLoadCallback interstitialLoadCallback = new OpenUpInterstitialLoadCallback() {
        @Override
        public void onLoadFailed(String s) {
            InspectItem itemFromList = queryItems.get(OrderType.OrderILExistQuery.ordinal());
            if (itemFromList != null) {
                AdQueryItem item = (AdQueryItem) itemFromList;
                applyAdLoadResult(item, false, false);
                scheduleRefresh();
            }
        }

        @Override
        public void onLoadSuccessed(String s) {
            InspectItem itemFromList = queryItems.get(OrderType.OrderILExistQuery.ordinal());
            if (itemFromList != null) {
                AdQueryItem item = (AdQueryItem) itemFromList;
                applyAdLoadResult(item, true, false);
                scheduleRefresh();
            }
        }
    };

    /**
     * Reward video counterpart of interstitialLoadCallback; it passes isRewardVideo as true so the
     * reward-specific message is used.
     */
    private OpenUpRewardVideoLoadCallback rewardLoadCallback = new OpenUpRewardVideoLoadCallback() {
        @Override
        public void onLoadFailed() {
            InspectItem itemFromList = queryItems.get(OrderType.OrderRDExistQuery.ordinal());
            if (itemFromList != null) {
                AdQueryItem item = (AdQueryItem) itemFromList;
                applyAdLoadResult(item, false, true);
                scheduleRefresh();
            }
        }

        @Override
        public void onLoadSuccessed() {
            InspectItem itemFromList = queryItems.get(OrderType.OrderRDExistQuery.ordinal());
            if (itemFromList != null) {
                AdQueryItem item = (AdQueryItem) itemFromList;
                applyAdLoadResult(item, true, true);
                scheduleRefresh();
            }
        }
    };

    /**
     * Inflates the panel layout, looks up every view that later methods use, wires the close and
     * back buttons, and overlays the root onto the activity's content.
     */
    private void initViews(Activity activity) {
        // This reading must happen before the margins below, because they depend on the resulting
        // portrait value.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        }
        rootView = View.inflate(activity, R.layout.openup_ad_inspect_root_layout, null);
        loadingRoot = (LinearLayout) rootView.findViewById(R.id.up_ad_inspect_rl_loading_root);
        successRoot = (LinearLayout) rootView.findViewById(R.id.up_ad_inspect_success_root);
        guideRoot = (RelativeLayout) rootView.findViewById(R.id.up_ad_inspect_guide_root);
        closeGuideButton = (ImageView) guideRoot.findViewById(R.id.iv_close_guide);
        titleBack = (ImageView) rootView.findViewById(R.id.ad_up_inspect_title_back);
        tipText = (TextView) rootView.findViewById(R.id.ad_up_inspect_root_tip);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.up_ad_inspect_listview);
        recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.debug_text_color_white));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        closeGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGuideVisible(false);
            }
        });
        // In the Success state the first press goes from the success view back to the list and a
        // second press hides the panel; in any other state a press hides the panel immediately.
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == DebugCode.Success) {
                    if (successRoot.getVisibility() == View.VISIBLE) {
                        successRoot.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        hide();
                    }
                } else {
                    hide();
                }
            }
        });
        // Leaves a 10 dp gap on the long edges: top and bottom in portrait, left and right in
        // landscape.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (portrait) {
            params.setMargins(0, dpToPx(10), 0, dpToPx(10));
        } else {
            params.setMargins(dpToPx(10), 0, dpToPx(10), 0);
        }
        // addContentView layers the panel on top of the activity's existing content, and each call
        // to show adds another root view.
        activity.addContentView(rootView, params);
    }

    /**
     * Listens for network changes, shows the guide and resets the refresh throttle, then either
     * makes the root visible or sends the queries.
     */
    public void open(Activity activity) {
        NetworkMonitor.getInstance().addListener(networkListener);
        setGuideVisible(true);
        // Resetting the counter means a throttle left high by earlier refreshes cannot suppress
        // the first refresh after the panel is reopened.
        refreshCount = 0;
        if (!rootView.isShown()) {
            // After a successful upload, reopening goes straight to the success view instead of
            // the card list.
            if (state == DebugCode.Success) {
                showConfigList();
            } else if (!StoragePaths.isExternalStorageReady(AppContextHolder.getContext())) {
                setTipText(getStringRes(R.string.up_ad_debug_check_internet), true);
            }
            rootView.setVisibility(View.VISIBLE);
        }
        // The first open launches the inspect activity and sends the queries 1200 ms later; any
        // later open sends them immediately and refreshes the list.
        if (!initialized) {
            openInspectActivity(activity);
            initialized = true;
            ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    requestQueriesIfNotReady();
                }
            }, 1200L);
        } else {
            requestQueriesIfNotReady();
            scheduleRefresh();
        }
    }

    /**
     * Once a report has been accepted (Success), opening the panel again does not send the queries
     * again.
     */
    private void requestQueriesIfNotReady() {
        if (state != DebugCode.Success) {
            requestAllQueries();
        }
    }

    private void initQueryItems() {
        queryItems = new SparseArray<>(10);
    }

    /**
     * The four analysis and app-lifecycle orders share one self-check title. Any other order type,
     * such as OrderAppRSKQuery, gets an empty title.
     */
    private String getQueryTitle(OrderType type) {
        switch (type) {
            case OrderInitQuery:
                return getStringRes(R.string.up_ad_debug_check_init);
            case OrderPermissionQuery:
                return getStringRes(R.string.up_ad_debug_check_permission);
            case OrderSupportLibQuery:
                return getStringRes(R.string.up_ad_debug_check_support);
            case OrderConfigRDAffsQuery:
                return getStringRes(R.string.up_ad_debug_check_rd_affs);
            case OrderConfigILAffsQuery:
                return getStringRes(R.string.up_ad_debug_check_il_affs);
            case OrderAnalysisInitQuery:
            case OrderAnalysisUserIdQuery:
            case OrderAppOnResumeQuery:
            case OrderAppOnPauseQuery:
                return getStringRes(R.string.up_ad_debug_check_selfinspect);
            case OrderRDExistQuery:
                return getStringRes(R.string.up_ad_debug_check_rewardvideo);
            case OrderILExistQuery:
                return getStringRes(R.string.up_ad_debug_check_interstitialAds);
        }
        return "";
    }

    /**
     * Picks the card class for each order type. Every analysis and lifecycle type builds a
     * BasicQueryItem typed as OrderAnalysisInitQuery, so they all map to one card.
     * OrderAppRSKQuery matches no case and returns null.
     */
    private InspectItem createQueryItem(OrderType type) {
        BasicQueryItem basicQueryItem;
        AdQueryItem item;
        switch (type) {
            case OrderInitQuery:
            case OrderSupportLibQuery:
            case OrderPermissionQuery:
                basicQueryItem = new BasicQueryItem(type);
                basicQueryItem.title = getQueryTitle(type);
                return basicQueryItem;
            case OrderConfigILAffsQuery:
            case OrderConfigRDAffsQuery:
                AffsQueryItem affsItem = new AffsQueryItem(type);
                affsItem.title = getQueryTitle(type);
                return affsItem;
            case OrderAnalysisInitQuery:
            case OrderAnalysisUserIdQuery:
            case OrderAppOnResumeQuery:
            case OrderAppOnPauseQuery:
                basicQueryItem = new BasicQueryItem(OrderType.OrderAnalysisInitQuery);
                basicQueryItem.title = getQueryTitle(type);
                return basicQueryItem;
            case OrderILExistQuery:
            case OrderRDExistQuery:
                item = new AdQueryItem(type);
                item.title = getQueryTitle(type);
                return item;
        }
        return null;
    }

    /**
     * Single entry point for all order results. It finds or creates the card for the order,
     * updates its status, message and detail, and schedules a redraw; the exist orders also start
     * an ad load.
     */
    @Override
    public void onResult(InspectResult result) {
        if (result == null) {
            return;
        }
        SdkLog.warnMessage("onInspectOrderHandled freshCount:" + refreshCount + ", r:" + result.toString());
        OrderType orderType = result.getOrder();
        InspectItem itemFromList;
        BasicQueryItem item;
        switch (orderType) {
            case OrderInitQuery:
                itemFromList = queryItems.get(orderType.ordinal());
                if (itemFromList == null) {
                    itemFromList = createQueryItem(orderType);
                    queryItems.put(orderType.ordinal(), itemFromList);
                }
                item = (BasicQueryItem) itemFromList;
                // For a normal completion, the description "server" selects the server-loaded
                // detail text; any other description is shown as a local config.
                if (result.getResult() == InspectCompleteCode.COMPELTE_NORMAL) {
                    item.status = InspectExtraStatus.UPExtraStatusAccess;
                    item.summaryStatus = InspectExtraStatus.UPExtraStatusAccess;
                    item.failed = false;
                    item.message = getStringRes(R.string.up_ad_debug_config_loaded);
                    if (result.getDescription().equals("server")) {
                        item.detail = getStringRes(R.string.up_ad_debug_config_from_server);
                    } else {
                        item.detail = getStringRes(R.string.up_ad_debug_config_from_local);
                    }
                } else if (result.getResult() == InspectCompleteCode.COMPELTE_UNDEFINE) {
                    if (result.getStatus() == OrderStatus.ORDER_STATUS_DOING) {
                        item.status = InspectExtraStatus.UPExtraStatusLoading;
                        item.summaryStatus = InspectExtraStatus.UPExtraStatusLoading;
                        item.message = getStringRes(R.string.up_ad_debug_config_loading);
                        item.detail = getStringRes(R.string.up_ad_debug_config_waiting);
                    } else {
                        item.status = InspectExtraStatus.UPExtraStatusError;
                        item.summaryStatus = InspectExtraStatus.UPExtraStatusError;
                        item.message = getStringRes(R.string.up_ad_debug_config_load_error);
                        item.detail = getStringRes(R.string.up_ad_debug_config_wrong);
                    }
                    item.failed = true;
                }
                scheduleRefresh();
                break;
            // Both order types share one handler; the order type inside the result decides the
            // message and which missing-text field gets filled.
            case OrderPermissionQuery:
            case OrderSupportLibQuery:
                applySupportResult(result);
                scheduleRefresh();
                break;
            case OrderConfigRDAffsQuery:
                // Only a normal result is kept for the report. applyAffsResult still runs for
                // failures, so the card shows them.
                if (result.getResult() == InspectCompleteCode.COMPELTE_NORMAL) {
                    rdAffsResult = result;
                }
                applyAffsResult(result);
                break;
            case OrderConfigILAffsQuery:
                if (result.getResult() == InspectCompleteCode.COMPELTE_NORMAL) {
                    ilAffsResult = result;
                }
                applyAffsResult(result);
                break;
            case OrderAnalysisInitQuery:
            case OrderAnalysisUserIdQuery:
            case OrderAppOnResumeQuery:
            case OrderAppOnPauseQuery:
            case OrderAppRSKQuery:
                // Every order in this group reads the shared card stored under
                // OrderAnalysisInitQuery.
                itemFromList = queryItems.get(OrderType.OrderAnalysisInitQuery.ordinal());
                if (itemFromList == null) {
                    itemFromList = createQueryItem(orderType);
                    queryItems.put(orderType.ordinal(), itemFromList);
                }
                item = (BasicQueryItem) itemFromList;
                if (result.getResult() == InspectCompleteCode.COMPELTE_NORMAL) {
                    // Maps each order to one bit: init 1, user id 2, resume 4, pause 8, RSK 16.
                    // For example, after init, user id, resume and pause, the mask is 15, which is
                    // still below the pass value of 31 until RSK reports.
                    int mask = 0x1;
                    if (orderType == OrderType.OrderAnalysisUserIdQuery) {
                        mask = 0x2;
                    } else if (orderType == OrderType.OrderAppOnPauseQuery) {
                        mask = 0x8;
                    } else if (orderType == OrderType.OrderAppOnResumeQuery) {
                        mask = 0x4;
                    } else if (orderType == OrderType.OrderAppRSKQuery) {
                        mask = 0x10;
                    }
                    // OR is idempotent, so a duplicate result for the same order leaves the mask
                    // unchanged.
                    if ((selfCheckMask & mask) == 0) {
                        selfCheckMask |= mask;
                    }
                    applySelfCheckResult(item);
                    scheduleRefresh();
                } else if (result.getStatus() == OrderStatus.ORDER_STATUS_DONE) {
                    applySelfCheckResult(item);
                    scheduleRefresh();
                }
                break;
            case OrderRDExistQuery:
                // A normal result whose description is "true" means the ad type is present. The
                // card is then readied and a load starts, and its callback sets the Play or
                // ErrorRetry action.
                if (result.getResult() == InspectCompleteCode.COMPELTE_NORMAL &&
                        result.getDescription().equals("true")) {
                    itemFromList = queryItems.get(orderType.ordinal());
                    if (itemFromList == null) {
                        itemFromList = createQueryItem(orderType);
                        queryItems.put(orderType.ordinal(), itemFromList);
                        // The refresh here runs only when the card is newly created; an existing
                        // card is redrawn by the load callback instead.
                        scheduleRefresh();
                    }
                    rewardVideoMissing = false;
                    AdQueryItem itemRd = (AdQueryItem) itemFromList;
                    itemRd.actionStatus = InspectExtraStatus.UPExtraStatusLoading;
                    itemRd.message = getStringRes(R.string.up_ad_debug_play_atleast_once_rewardvideo_play);
                    AdManager.loadRewardVideo(rewardLoadCallback);
                } else if (!rewardVideoMissing) {
                    rewardVideoMissing = true;
                }
                break;
            case OrderILExistQuery:
                if (result.getResult() == InspectCompleteCode.COMPELTE_NORMAL &&
                        result.getDescription().equals("true")) {
                    itemFromList = queryItems.get(orderType.ordinal());
                    if (itemFromList == null) {
                        itemFromList = createQueryItem(orderType);
                        queryItems.put(orderType.ordinal(), itemFromList);
                        scheduleRefresh();
                    }
                    interstitialMissing = false;
                    AdQueryItem itemIl = (AdQueryItem) itemFromList;
                    itemIl.actionStatus = InspectExtraStatus.UPExtraStatusLoading;
                    itemIl.message =
                            getStringRes(R.string.up_ad_debug_play_atleast_once_interstitialAds_play);
                    AdManager.loadInterstitial(interstitialLoadCallback);
                } else if (!interstitialMissing) {
                    interstitialMissing = true;
                }
                break;
        }
    }

    /**
     * Throttles redraws. Counts 0 and 1 run at once, 2 waits 20 ms and 3 waits 30 ms, and from 4
     * upward calls are dropped until refreshTask runs lower the count. A call made while the task
     * is running is dropped without counting.
     */
    private void scheduleRefresh() {
        if (refreshCount > 3) {
            return;
        }
        if (refreshTask.isRunning()) {
            return;
        }
        if (refreshCount > 1) {
            ThreadUtils.runOnWorkerThreadDelayed(refreshTask, refreshCount * 10);
        } else {
            ThreadUtils.runOnWorkerThread(refreshTask);
        }
        refreshCount++;
    }

    /**
     * Stops AdManager and hides the root view. The view stays attached, so open can show it again
     * without calling show.
     */
    public void hide() {
        AdManager.stop();
        rootView.setVisibility(View.GONE);
        NetworkMonitor.getInstance().removeListener(networkListener);
    }

    /**
     * Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which becomes 28.
     */
    private int dpToPx(float dp) {
        Context context = AppContextHolder.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Submits at most one report at a time. It requires the self-check card to pass, a state that
     * is neither Success nor Uploading, and both ad types complete.
     */
    private void maybeSubmitReport() {
        if (!isQueryPassed(OrderType.OrderAnalysisInitQuery)) {
            return;
        }
        if (state == DebugCode.Success || state == DebugCode.Uploading) {
            return;
        }

        // This reduces to missing || shown > 0. For example, if the reward video exists and has
        // not been shown yet, the result is false + false, so nothing is sent yet.
        boolean rewardComplete = rewardVideoMissing ||
                (!rewardVideoMissing && rdShownCount > 0);
        boolean interstitialComplete = interstitialMissing ||
                (!interstitialMissing && ilShownCount > 0);

        if (rewardComplete && interstitialComplete) {
            // A support-library error is downgraded to a warning once everything else is ready, so
            // it shows as a warning card.
            BasicQueryItem supportItem =
                    (BasicQueryItem) queryItems.get(OrderType.OrderSupportLibQuery.ordinal());
            if (supportItem.status == InspectExtraStatus.UPExtraStatusError) {
                supportItem.status = InspectExtraStatus.UPExtraStatusWarning;
                supportItem.summaryStatus = InspectExtraStatus.UPExtraStatusWarning;
                scheduleRefresh();
            }
            // Uploading is set before the delay, so any close or network callback arriving during
            // the 850 ms wait returns early instead of queuing a second report.
            state = DebugCode.Uploading;
            ThreadUtils.runOnWorkerThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    sendReport();
                }
            }, 850L);
        }
    }

    /**
     * Turns the affs description array into an object mapping each name to 0 or 1. A null result
     * or an empty array gives "{}", and malformed JSON gives an empty string.
     */
    private String buildAffsJson(InspectResult affsResult) {
        try {
            if (affsResult == null) {
                return new JSONObject().toString();
            }
            JSONArray configList = new JSONArray(affsResult.getDescription());
            if (configList.length() == 0) {
                return new JSONObject().toString();
            }
            JSONObject configJson = new JSONObject();
            for (int i = 0; i < configList.length(); i++) {
                JSONObject item = configList.getJSONObject(i);
                // Only status 0 maps to 0; for example,
                // [{"name":"a","status":0},{"name":"b","status":2}] becomes {"a":0,"b":1}.
                if (item.getInt("status") == 0) {
                    configJson.put(item.getString("name"), 0);
                } else {
                    configJson.put(item.getString("name"), 1);
                }
            }
            return configJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Updates the affs card from a result: a failure shows Loading, an empty list removes the
     * card, any status-0 entry gives a warning, and otherwise the card passes and lists the
     * accessed names.
     */
    private void applyAffsResult(InspectResult result) {
        OrderType orderType = result.getOrder();
        InspectItem originItem = queryItems.get(orderType.ordinal());
        if (originItem == null) {
            originItem = createQueryItem(orderType);
            queryItems.put(orderType.ordinal(), originItem);
        }
        AffsQueryItem item = (AffsQueryItem) originItem;
        // A failed query shows Loading with the raw description as its detail, so the card stays
        // visible but is marked failed.
        if (result.getResult() != InspectCompleteCode.COMPELTE_NORMAL) {
            item.status = InspectExtraStatus.UPExtraStatusLoading;
            item.summaryStatus = InspectExtraStatus.UPExtraStatusLoading;
            item.message = getStringRes(R.string.up_ad_debug_common_unkown_msg);
            item.detail = result.getDescription();
            item.failed = true;
        } else {
            try {
                JSONArray configList = new JSONArray(result.getDescription());
                StringBuilder errorDetail = new StringBuilder();
                StringBuilder accessedDetail = new StringBuilder();
                JSONObject affsJson = new JSONObject();
                int length = configList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject network = configList.getJSONObject(i);
                    if (network.getInt("status") == 0) {
                        errorDetail.append(network.getString("name"));
                        errorDetail.append(",");
                        affsJson.put(network.getString("name"), 0);
                    } else {
                        accessedDetail.append(network.getString("name"));
                        accessedDetail.append(",");
                        affsJson.put(network.getString("name"), 1);
                    }
                }
                // With an empty list the card is removed from queryItems, so refreshTask leaves it
                // out and isQueryPassed reports false for it.
                if (length == 0) {
                    queryItems.remove(orderType.ordinal());
                } else if (errorDetail.length() > 0) {
                    String errorMsg = getStringRes(R.string.up_ad_debug_suggest_affs);
                    errorDetail.deleteCharAt(errorDetail.length() - 1);
                    // A card whose action had been set, for instance by markAffsMissing, shows
                    // Error; otherwise it shows Warning. The action is then cleared to None.
                    if (item.actionStatus == InspectExtraStatus.UPExtraStatusNone) {
                        item.status = InspectExtraStatus.UPExtraStatusWarning;
                    } else {
                        item.status = InspectExtraStatus.UPExtraStatusError;
                    }
                    item.summaryStatus = InspectExtraStatus.UPExtraStatusWarning;
                    item.actionStatus = InspectExtraStatus.UPExtraStatusNone;
                    item.message = errorMsg;
                    item.detail = errorDetail.toString();
                    item.failed = true;
                } else {
                    if (accessedDetail.length() > 0) {
                        accessedDetail.deleteCharAt(accessedDetail.length() - 1);
                    }
                    item.status = InspectExtraStatus.UPExtraStatusAccess;
                    item.summaryStatus = InspectExtraStatus.UPExtraStatusAccess;
                    item.actionStatus = InspectExtraStatus.UPExtraStatusNone;
                    item.message = getStringRes(R.string.up_ad_debug_passed_affs);
                    item.detail = accessedDetail.toString();
                    item.failed = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * An empty description counts as passing. Otherwise the card shows Error, and the description
     * is stored for the report.
     */
    private void applySupportResult(InspectResult result) {
        OrderType orderType = result.getOrder();
        InspectItem itemFromList = queryItems.get(orderType.ordinal());
        if (itemFromList == null) {
            itemFromList = createQueryItem(orderType);
            queryItems.put(orderType.ordinal(), itemFromList);
        }
        BasicQueryItem item = (BasicQueryItem) itemFromList;
        if (!TextUtils.isEmpty(result.getDescription())) {
            item.status = InspectExtraStatus.UPExtraStatusError;
            item.summaryStatus = InspectExtraStatus.UPExtraStatusError;
            String msg = null;
            switch (orderType) {
                case OrderPermissionQuery:
                    msg = getStringRes(R.string.up_ad_debug_missed_permission);
                    permissionMissing = result.getDescription();
                    break;
                case OrderSupportLibQuery:
                    msg = getStringRes(R.string.up_ad_debug_missed_support);
                    StringBuilder supportBuilder = new StringBuilder();
                    // Each comma-separated entry becomes one line ending in a newline; for
                    // example, "a,b" becomes "a\nb\n".
                    String[] libList = result.getDescription().split(",");
                    for (String lib : libList) {
                        supportBuilder.append(lib);
                        supportBuilder.append("\n");
                    }
                    supportMissing = supportBuilder.toString();
                    break;
            }
            item.message = msg;
            item.detail = result.getDescription();
            item.failed = true;
        } else {
            item.status = InspectExtraStatus.UPExtraStatusAccess;
            item.summaryStatus = InspectExtraStatus.UPExtraStatusAccess;
            item.message = getStringRes(R.string.up_ad_debug_passed_support);
            item.detail = result.getDescription();
            item.failed = false;
        }
    }


    /**
     * The card passes only when all five bits are set (0x1F = 31). Otherwise it builds a detail
     * message from the missing bits.
     */
    private void applySelfCheckResult(BasicQueryItem item) {
        if (0x0000001F == selfCheckMask) {
            item.status = InspectExtraStatus.UPExtraStatusAccess;
            item.summaryStatus = InspectExtraStatus.UPExtraStatusAccess;
            item.message = getStringRes(R.string.up_ad_debug_selfcheck_pass);
            item.detail = "";
            item.failed = false;
        } else {
            item.status = InspectExtraStatus.UPExtraStatusError;
            item.summaryStatus = InspectExtraStatus.UPExtraStatusError;
            item.message = getStringRes(R.string.up_ad_debug_selfcheck_fail);
            item.failed = true;
            StringBuilder detail = new StringBuilder("");
            // A missing RSK bit makes the detail the RSK error alone; the method returns before
            // checking the other bits.
            if ((selfCheckMask & 0x00000010) == 0) {
                if (detail.toString().isEmpty()) {
                    detail.append(getStringRes(R.string.up_ad_debug_rsk_error));
                } else {
                    detail.append("\n").append(getStringRes(R.string.up_ad_debug_rsk_error));
                }
                item.detail = detail.toString();
                return;
            }
            // A single resume message covers both lifecycle bits, so it appears once whether
            // resume, pause or both are missing.
            if ((((selfCheckMask & 0x00000004) == 0)) || ((selfCheckMask & 0x00000008) == 0)) {
                detail.append(getStringRes(R.string.up_ad_debug_mis_onresume));
            }
            if ((selfCheckMask & 0x00000001) == 0) {
                if (detail.toString().isEmpty()) {
                    detail.append(getStringRes(R.string.up_ad_debug_mis_analysis_init));
                } else {
                    detail.append("\n").append(getStringRes(R.string.up_ad_debug_mis_analysis_init));
                }
            }
            if ((selfCheckMask & 0x00000002) == 0) {
                if (detail.toString().isEmpty()) {
                    detail.append(getStringRes(R.string.up_ad_debug_mis_analysis_token));
                } else {
                    detail.append("\n").append(getStringRes(R.string.up_ad_debug_mis_analysis_token));
                }
            }
            item.detail = detail.toString();
        }
    }

    /**
     * Sets the card's action to Play on success or ErrorRetry on failure. It changes the message
     * on every failure, but on success only if that ad type was already shown.
     */
    private void applyAdLoadResult(AdQueryItem adItem, boolean success, boolean isRewardVideo) {
        adItem.actionStatus = success
                ? InspectExtraStatus.UPExtraStatusPlay
                : InspectExtraStatus.UPExtraStatusErrorRetry;
        if (!success) {
            if (isRewardVideo) {
                adItem.message = getStringRes(R.string.up_ad_debug_rewardvideo_name) +
                        getStringRes(R.string.up_ad_debug_load_fail);
            } else {
                adItem.message = getStringRes(R.string.up_ad_debug_interstitial_name) +
                        getStringRes(R.string.up_ad_debug_load_fail);
            }
        } else {
            // On success with a count of zero, the message keeps its previous text, such as the
            // play-at-least-once prompt set in onResult.
            int count = isRewardVideo ? rdShownCount : ilShownCount;
            if (isRewardVideo) {
                if (count > 0) {
                    adItem.message = getStringRes(R.string.up_ad_debug_rewardvideo_done);
                }
            } else {
                if (count > 0) {
                    adItem.message = getStringRes(R.string.up_ad_debug_interstitialAds_done);
                }
            }
        }
    }

    /**
     * Resolves the string through the application context, which works from any thread because it
     * does not touch views.
     */
    private String getStringRes(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }

    /**
     * Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so that flag
     * is added only on the fallback path taken when activity is null.
     */
    private void openInspectActivity(Activity activity) {
        Intent intent = new Intent(AppContextHolder.getContext(), OpenUpSelfInspectActivity.class);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Runs on a worker thread scheduled by maybeSubmitReport. It shows the loading overlay, builds
     * the report JSON from the current cards and fields, and hands it to postReport.
     */
    private void sendReport() {
        state = DebugCode.Uploading;
        showLoading();

        String pkgName;
        Context ctx = AppContextHolder.getContext();
        pkgName = ctx.getPackageName();
        sdkVersion = BuildConfig.VERSION_NAME;
        // Read here, at report time, from the init card's current status rather than from a stored
        // value.
        boolean initPassed = isQueryPassed(OrderType.OrderInitQuery);

        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("pkg", pkgName);
            reportJson.put("sdkVer", sdkVersion);
            reportJson.put("cr_init", initPassed);
            reportJson.put("base_flavor", "foreign");
            reportJson.put("os", "android");
            reportJson.put("gaid", AppContextProvider.getAdvertisingId(ctx));
            reportJson.put("__bomda_app_id", AdConfigStore.getInstance().getAppId());
            String customerId = AnalysisFacade.getUserId();
            // A null user id is sent as an empty string so the key is always present.
            reportJson.put("customer_id", customerId == null ? "" : customerId);

            // cr_permission
            if (!isForeignFlavor()) {
                putCheckEntry(reportJson, "cr_permission", permissionMissing,
                        isQueryPassed(OrderType.OrderPermissionQuery));
            }

            // cr_support
            putCheckEntry(reportJson, "cr_support", supportMissing,
                    isQueryPassed(OrderType.OrderSupportLibQuery));

            // cr_selfcheck
            String selfGuide = "";
            // The report adds the resume text only when both the resume and pause bits are clear,
            // whereas the card adds it when either bit is clear.
            if ((selfCheckMask & 0x00000004) == 0 && (selfCheckMask & 0x00000008) == 0) {
                selfGuide += getStringRes(R.string.up_ad_debug_mis_onresume);
            }
            if ((selfCheckMask & 0x00000001) == 0) {
                selfGuide += getStringRes(R.string.up_ad_debug_error_selfcheck_initaly);
            }
            if ((selfCheckMask & 0x00000002) == 0) {
                selfGuide += getStringRes(R.string.up_ad_debug_error_selfcheck_alytoken);
            }
            putCheckEntry(reportJson, "cr_selfcheck", selfGuide,
                    isQueryPassed(OrderType.OrderAnalysisInitQuery));

            // Uses the last normal affs results; a null result is sent as "{}".
            reportJson.put("cr_rd_aff_list", buildAffsJson(rdAffsResult));
            reportJson.put("cr_il_aff_list", buildAffsJson(ilAffsResult));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException stops filling the object, but whatever was already added is still
        // posted.
        postReport(reportJson.toString());
    }

    /**
     * Posts from the task pool and reads the reply. A status of 200 with data code "200" gives
     * Success; any other data code gives Warning; a non-200 status gives NoNetwork. The loading
     * overlay is hidden afterwards in every case.
     */
    private void postReport(final String jsonData) {
        ThreadUtils.runOnTaskPool(new Runnable() {
            @Override
            public void run() {
                String response = HttpUtil.post(ServerUrls.DEBUG_REPORT_URL, jsonData,
                        AppContextProvider.getRequestToken(AppContextHolder.getContext()));
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    JSONObject data = json.getJSONObject("data");
                    String code;
                    // Both the outer status and the inner data code must match before the report
                    // counts as accepted.
                    if (status == 200) {
                        code = data.getString("code");
                        if (code.equals("200")) {
                            state = DebugCode.Success;
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showConfigList();
                                }
                            });
                        } else {
                            // Two specific codes each show their own tip text; any other code
                            // gives Warning without a tip.
                            state = DebugCode.Warning;
                            if (code.equals("10001")) {
                                setTipText(getStringRes(R.string.up_ad_debug_no_created), true);
                            } else if (code.equals("10005")) {
                                setTipText(getStringRes(R.string.up_ad_debug_error_appid), true);
                            }
                            rdList = data.optJSONArray("rd_list");
                            ilList = data.optJSONArray("il_list");

                            // Only a non-empty list flags its card as missing, storing the list's
                            // JSON so the card can show it.
                            if (rdList != null && rdList.length() > 0) {
                                rdAffsJson = rdList.toString();
                                markAffsMissing(OrderType.OrderConfigRDAffsQuery, rdAffsJson);
                            }

                            if (ilList != null && ilList.length() > 0) {
                                ilAffsJson = ilList.toString();
                                markAffsMissing(OrderType.OrderConfigILAffsQuery, ilAffsJson);
                            }
                        }
                        // When status is 200, the stored results and missing texts are cleared
                        // whichever data code came back.
                        clearAffsResults();
                    } else {
                        // NoNetwork lets the network listener call maybeSubmitReport again once
                        // connectivity returns.
                        state = DebugCode.NoNetwork;
                    }
                } catch (Exception e) {
                    // Any exception, including failure to parse the response, gives Warning; if
                    // the device is also offline, it becomes NoNetwork so a later reconnect
                    // retries.
                    e.printStackTrace();
                    state = DebugCode.Warning;
                    SdkLog.warnMessage("SendDebugReport has error in json : " + e);
                    if (!AnalysisSdkUtils.isNetworkConnected(OpenUpSDK.getContext())) {
                        state = DebugCode.NoNetwork;
                    }
                }
                // hideLoading posts to the main thread itself as well, so this outer post only
                // adds one more hop.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Forces an affs card into Error with the server's list attached. A newly created card gets
     * summaryStatus None, while an existing card keeps its summary.
     */
    private void markAffsMissing(OrderType type, String configJson) {
        InspectItem originItem = queryItems.get(type.ordinal());
        AffsQueryItem target;
        if (originItem == null) {
            originItem = createQueryItem(type);
            queryItems.put(type.ordinal(), originItem);
            target = (AffsQueryItem) originItem;
            target.summaryStatus = InspectExtraStatus.UPExtraStatusNone;
        } else {
            target = (AffsQueryItem) originItem;
        }
        target.status = InspectExtraStatus.UPExtraStatusError;
        target.failed = true;
        target.actionStatus = InspectExtraStatus.UPExtraStatusError;
        target.hint = getStringRes(R.string.up_ad_debug_missed_affs);
        target.configJson = configJson;
        scheduleRefresh();
    }

    /**
     * Resets everything gathered for the last report, so a later report built without new results
     * sends "{}" for the affs lists.
     */
    private void clearAffsResults() {
        rdAffsResult = null;
        ilAffsResult = null;
        permissionMissing = null;
        supportMissing = null;
        rdList = null;
        ilList = null;
    }

    /**
     * A card counts as passed when its status is Access or AccessRetry; a missing card counts as
     * failed.
     */
    private boolean isQueryPassed(OrderType orderType) {
        InspectItem item = queryItems.get(orderType.ordinal());
        if (item == null) {
            return false;
        }
        return item.status == InspectExtraStatus.UPExtraStatusAccess ||
                item.status == InspectExtraStatus.UPExtraStatusAccessRetry;
    }

    /**
     * Adds {"msg": msg, "s": pass} under the key; if this throws JSONException, the key is simply
     * left out of the report.
     */
    private void putCheckEntry(JSONObject target, String key, String msg, boolean pass) {
        try {
            JSONObject item = new JSONObject();
            item.put("msg", msg);
            item.put("s", pass);
            target.put(key, item);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Posted to the main thread because postReport and open can call it off the UI thread; it
     * replaces the card list with the success view.
     */
    private void showConfigList() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                successRoot.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Also makes the list non-clickable while the overlay is shown.
     */
    private void showLoading() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadingRoot.setVisibility(View.VISIBLE);
                recyclerView.setClickable(false);
            }
        });
    }

    /**
     * Clickability is restored only if the overlay was visible, so calling this again has no
     * further effect.
     */
    private void hideLoading() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingRoot.getVisibility() == View.VISIBLE) {
                    loadingRoot.setVisibility(View.GONE);
                    recyclerView.setClickable(true);
                }
            }
        });
    }

    /**
     * Posted to the main thread so callers on any thread can toggle the guide.
     */
    private void setGuideVisible(final boolean visible) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    guideRoot.setVisibility(View.VISIBLE);
                } else {
                    guideRoot.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posted to the main thread because the network listener and postReport call it from threads
     * other than the UI thread.
     */
    private void setTipText(final String msg, final boolean visible) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                tipText.setText(msg);
                if (visible) {
                    tipText.setVisibility(View.VISIBLE);
                } else {
                    tipText.setVisibility(View.GONE);
                }
            }
        });
    }
}
