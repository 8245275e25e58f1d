/*
 * Places top and bottom banner ads for a Unity game by putting each ad view in its own
 * FrameLayout, added directly to the activity's WindowManager as a panel window instead of into
 * the game's view tree. showBanner creates or reuses a BannerWrapper per placeId in the shared
 * map. It creates the slot's frame on the UI thread the first time, then either attaches the
 * already loaded ad view or only shows the frame. When an ad reports display later, the listener
 * attaches it if the frame's tag still names that placeId. Delayed layout passes then move each
 * window (notch offset at the top, screen height minus view height at the bottom); passes skipped
 * without focus are replayed by onApplicationFocus, and Unity is told of show, hide, click and
 * remove through polyProxyCallback.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.sdk.reporter.EventTracker;
import com.peldetro.sdk.reporter.OnlineReporter;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.wrapper.banner.OpenUpBannerAdListener;
import com.peldetro.sdk.wrapper.banner.StandardBannerAd;

import java.lang.reflect.Method;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All view work is posted with runOnUiThread, so when a call arrives from a thread other than the
 * UI thread, topFrameLayout and bottomFrameLayout can still be null right after ensureBannerLayout
 * returns; the null checks in showBanner and the frame helpers cover that case.
 */
public class BannerController {

    /**
     * Slot codes passed as the layout argument; a value that is neither 0 nor 1 matches no branch
     * in the show, hide or attach paths, so nothing happens beyond the map entry.
     */
    protected static final int Banner_Layout_Top = 0;

    protected static final int Banner_Layout_Bottom = 1;

    /**
     * Static, so shared by every controller instance; it starts false, so delayed layout passes do
     * not apply until onApplicationFocus(true) arrives, and until then they stay pending.
     */
    protected static boolean isAppFocus = false;

    /**
     * Held weakly so the controller does not keep the activity alive; each path that needs the
     * activity returns early once it has been cleared.
     */
    private WeakReference<Activity> activityRef = null;

    /**
     * Created once by ensureBannerLayout and added as its own window; its tag holds the placeId of
     * the banner that currently owns the bottom slot.
     */
    private FrameLayout bottomFrameLayout;

    private FrameLayout topFrameLayout;

    /**
     * Keyed by placeId; the check-then-act steps in showBanner and removeBanner also lock on the
     * map itself, so a lookup and the put or remove that follows cannot interleave.
     */
    private final Map<String, BannerWrapper> banners = new ConcurrentHashMap<String, BannerWrapper>(2);

    /**
     * Last requested state of each slot; it is set even when the frame does not exist yet, so a
     * later display callback or focus change keeps a hidden slot hidden.
     */
    private boolean topHidden = false;

    private boolean bottomHidden = false;

    /**
     * May be null; every send to Unity is guarded by a null check.
     */
    private UnitySendMessageCallback polyProxyCallback;

    /**
     * Set when a delayed layout pass is scheduled and cleared when that pass runs with focus; if
     * focus is missing at run time it stays true and onApplicationFocus replays the pass.
     */
    private boolean pendingTopUpdate;

    private boolean pendingBottomUpdate;

    /**
     * Counts bottom relayout retries; it is reset only when a retry is requested while the app has
     * no focus.
     */
    private int retryCount = 0;

    /**
     * At most one retry is outstanding: scheduling a new one cancels this one first.
     */
    private Runnable retryRunnable;

    /**
     * Vertical window offset for the top frame; in portrait updateTopViewLayout replaces it with
     * the notch height, and in landscape it resets it to 0, so a value from setTopBannerTopPadding
     * lasts only until the next top layout pass.
     */
    private int topPadding = 0;

    /**
     * Frames that already exist keep the activity they were created with; only later calls read
     * the new reference.
     */
    protected void setGameActivity(Activity game) {
        if (activityRef != null) {
            activityRef.clear();
        }

        activityRef = new WeakReference<Activity>(game);
    }

    protected void setPolyProxyCallback(final UnitySendMessageCallback callback) {
        polyProxyCallback = callback;
    }

    protected void setTopBannerTopPadding(int value) {
        // For any other device the value is dropped, and the log below prints the unchanged field.
        if (topPadding != value) {
            // only applied on the HUAWEI EML-AL00
            if (Build.DEVICE.equals("HWEML") && Build.BRAND.equals("HUAWEI") && Build.MODEL.equals("EML-AL00")) {
                topPadding = value;
            }

            OpenUpPolyProxy.unityLogi("banner ====>", "mTopPadding:" + topPadding);
        }
    }

    protected void showBanner(String placeId, int layout) {
        OpenUpPolyProxy.unityLogi("banner ====>", "call showBanner(" + layout + ") ");
        // Without a live activity the call is dropped and Unity gets no message.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        BannerWrapper bannerWrapper = null;
        // Check if this zone has already been created.
        synchronized (banners) {
            if (banners.containsKey(placeId)) {
                bannerWrapper = banners.get(placeId);
            }
        }

        // Not existing? Then create and cache based on the type of banner.
        if (bannerWrapper == null) {
            // A new wrapper starts with needsAttach false, so the first call for a placeId usually
            // only shows the frame; the ad view is attached later, when onDisplayed sets
            // needsAttach and the listener's onBannerDisplayed runs.
            bannerWrapper = new BannerWrapper(activityRef.get(), placeId);
            bannerWrapper.placeId = placeId;
            // bannerType is fixed when the wrapper is created; a later call for the same placeId
            // with another layout uses the new layout for the frame steps but the stored
            // bannerType for attaching.
            bannerWrapper.bannerType = layout;
            bannerWrapper.listener = bannerListener;

            synchronized (banners) {
                banners.put(placeId, bannerWrapper);
            }
        }

        // May only post the frame's creation, so the frame field read on the next lines can still
        // be null.
        ensureBannerLayout(layout, placeId);

        Object tag = null;
        if (layout == Banner_Layout_Top && topFrameLayout != null) {
            tag = topFrameLayout.getTag();
        } else if (layout == Banner_Layout_Bottom && bottomFrameLayout != null) {
            tag = bottomFrameLayout.getTag();
        }
        // Runs only when the slot's frame exists and its tag names another placeId; a null tag or
        // the same placeId skips it. Example: top frame tagged "a", showBanner("b", 0) with b's
        // view already loaded sets the tag to "b" and needsAttach to true, so b's view replaces
        // a's below; if b's view is not loaded the frame is just shown until b's onDisplayed
        // arrives and matches the new tag.
        if (
                tag instanceof String &&
                        !tag.equals(placeId)
        ) {
            // If onDisplayed already set needsAttach, the tag is left alone here; addAdViewToGroup
            // retags the frame on the UI thread.
            if (!bannerWrapper.needsAttach) {
                if (layout == Banner_Layout_Top) {
                    topFrameLayout.setTag(placeId);
                } else {
                    bottomFrameLayout.setTag(placeId);
                }

                // The layout held another placeId: attach this banner now if its view is already loaded.
                bannerWrapper.needsAttach = (
                        bannerWrapper.getBannerView() != null // 如果上次广告已经加载过，则是准备就绪的
                );
            }
        }

        // Nothing to attach: force the frame visible and mark the wrapper shown.
        if (!bannerWrapper.needsAttach) {
            showBannerFrame(layout, true);
            return;
        }
        // Cleared before attaching so onBannerDisplayed, which returns at once when needsAttach is
        // false, does not attach the same view a second time.
        bannerWrapper.needsAttach = false; // consume this flag.

        // Chooses the slot from the stored bannerType, not from the layout argument.
        if (bannerWrapper.bannerType == Banner_Layout_Top) {
            topHidden = false; // Flag the banner to be visible

            // addAdViewToGroup does nothing when the frame is still null.
            addAdViewToGroup(topFrameLayout, bannerWrapper.getBannerView(), Banner_Layout_Top, placeId);

            // Positions the window after the view has had time to lay out; skipped passes are
            // replayed on focus.
            postTopLayoutUpdate(topFrameLayout, Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        } else if (bannerWrapper.bannerType == Banner_Layout_Bottom) {
            bottomHidden = false; // Flag the banner to be visible

            addAdViewToGroup(bottomFrameLayout, bannerWrapper.getBannerView(), Banner_Layout_Bottom, placeId);

            postBottomLayoutUpdate(bottomFrameLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        }
    }

    /**
     * Records focus for the delayed layout runnables, then, on gaining focus, replays skipped
     * layout passes and hides again any slot flagged hidden whose frame or children are visible.
     */
    protected void onApplicationFocus(final boolean hasFocus) {
        isAppFocus = hasFocus;
        OpenUpPolyProxy.unityLogi("banner ====>", "onApplicationFocus hasfocus: " + hasFocus);

        // Losing focus only records the state; pending flags stay as they are for the next focus
        // gain.
        if (!isAppFocus) {
            return;
        }

        // The flag is cleared even when the slot is hidden or has no frame, so that skipped pass
        // is dropped rather than kept.
        if (pendingBottomUpdate) {
            pendingBottomUpdate = false;
            if (bottomFrameLayout != null && !bottomHidden) {
                postBottomLayoutUpdate(bottomFrameLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }
        }
        if (pendingTopUpdate) {
            pendingTopUpdate = false;
            if (topFrameLayout != null && !topHidden) {
                postTopLayoutUpdate(topFrameLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }
        }

        OpenUpPolyProxy.unityLogi("banner ====>", "topFrameLayout    is hide:" + topHidden + ", visibility: " + (topFrameLayout == null ? -10000  : topFrameLayout.getVisibility()));
        OpenUpPolyProxy.unityLogi("banner ====>", "bottomFrameLayout is hide:" + bottomHidden + ", visibility: " + (bottomFrameLayout == null ? -10000 : bottomFrameLayout.getVisibility()));

        // From API 26 (O) on, the hide runs only if the frame or a descendant is visible, and then
        // it is forced. Below that, isForce is the visibility result, so with nothing visible
        // hideBannerFrame only sets topHidden again and no view work or Unity message follows.
        if (topHidden && topFrameLayout != null) {
            boolean topFrameLayoutVisible = isGroupVisible(topFrameLayout);

            OpenUpPolyProxy.unityLogi("banner ====>", "topFrameLayout visible: " + topFrameLayoutVisible + ", SDK_INT: " + Build.VERSION.SDK_INT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (topFrameLayoutVisible) {
                    if (topFrameLayout.getChildCount() > 0) {
                        // A frame with children that is not VISIBLE is set VISIBLE just before the
                        // forced hide, which then sets its first child and the frame GONE again.
                        if (topFrameLayout.getVisibility() != View.VISIBLE) {
                            topFrameLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    hideBannerFrame(Banner_Layout_Top, true);
                }
            } else {
                hideBannerFrame(Banner_Layout_Top, topFrameLayoutVisible);
            }
        }

        // Same rules as the top slot above, applied to the bottom frame.
        if (bottomHidden && bottomFrameLayout != null) {
            boolean bottomFrameLayoutVisible = isGroupVisible(bottomFrameLayout);

            OpenUpPolyProxy.unityLogi("banner ====>", "bottomFrameLayout visible: " + bottomFrameLayoutVisible + ", SDK_INT: " + Build.VERSION.SDK_INT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (bottomFrameLayoutVisible) {
                    if (bottomFrameLayout.getChildCount() > 0) {
                        if (bottomFrameLayout.getVisibility() != View.VISIBLE) {
                            bottomFrameLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    hideBannerFrame(Banner_Layout_Bottom, true);
                }
            } else {
                hideBannerFrame(Banner_Layout_Bottom, bottomFrameLayoutVisible);
            }
        }
    }

    /**
     * 判断当前view或子视图是否为可见状态
     */
    private boolean isGroupVisible(ViewGroup viewGroup) {
        // Depth-first over descendants, returning at the first VISIBLE view; ancestors are not
        // considered, so a GONE frame whose ad view is still VISIBLE counts as visible.
        if (viewGroup == null) {
            return false;
        }

        if (viewGroup.getVisibility() == View.VISIBLE) {
            OpenUpPolyProxy.unityLogi("banner ====>", "viewGroup isvisible ");

            return true;
        }

        int childCount = viewGroup.getChildCount();
        OpenUpPolyProxy.unityLogi("banner ====>", "viewGroup child size " + childCount);
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);

            if (child.getVisibility() == View.VISIBLE) {
                OpenUpPolyProxy.unityLogi("banner ====>",
                        "viewGroup child at " + i + " " + child.getClass().getSimpleName() + "] is visible");

                return true;
            }

            // A nested group is searched only when it is not VISIBLE itself and has children; an
            // empty group is skipped.
            if (child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) child;

                int childGroupCount = childGroup.getChildCount();
                OpenUpPolyProxy.unityLogi("banner ====>", "viewGroup child2 size " + childGroupCount);
                if (childGroupCount > 0 && isGroupVisible(childGroup)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Clears the hidden flag, then asks showBannerView to show the frame.
     */
    private void showBannerFrame(int layout, boolean isForce) {
        if (layout == Banner_Layout_Top && topFrameLayout != null) {
            topHidden = false;
            boolean viewIsShown = topFrameLayout.getVisibility() == View.VISIBLE;

            OpenUpPolyProxy.unityLogi("banner ====>", "show top Banner, view is shown: " + viewIsShown + ", force: " + isForce);

            // With isForce true, showBannerView runs even for a VISIBLE frame, which re-marks the
            // tagged wrapper as not hidden; its UI step is then a no-op.
            if (!viewIsShown || isForce) {
                showBannerView(topFrameLayout);
            }

        } else if (layout == Banner_Layout_Bottom && bottomFrameLayout != null) {
            bottomHidden = false;
            boolean viewIsShown = bottomFrameLayout.getVisibility() == View.VISIBLE;

            OpenUpPolyProxy.unityLogi("banner ====>", "show bottom Banner, view is shown: " + viewIsShown + ", force: " + isForce);

            if (!viewIsShown || isForce) {
                showBannerView(bottomFrameLayout);
            }
        } else {
            // Without a frame only the flag is cleared, so onBannerDisplayed can attach once the
            // frame exists.
            if (layout == Banner_Layout_Bottom) {
                bottomHidden = false;
            } else if (layout == Banner_Layout_Top) {
                topHidden = false;
            }

            OpenUpPolyProxy.unityLogi("banner ====>", "showBanner do nothing, maybe the parent view is null.");
        }
    }

    protected void hideBanner(int layout) {
        OpenUpPolyProxy.unityLogi("banner ====>", "call hideBanner(" + layout + ") ");

        // Always forced, so the hide runs whatever the frame's current visibility.
        hideBannerFrame(layout, true);
    }

    /**
     * Sets the hidden flag first. With a frame, hideBannerView does the view work and sends the
     * INVISIBLE message from the UI thread; a non-forced call on a frame that is not VISIBLE
     * changes only the flag. Without a frame, Unity gets the HIDE message at once.
     */
    private void hideBannerFrame(int layout, boolean isForce) {
        if (layout == Banner_Layout_Top && topFrameLayout != null) {
            topHidden = true;
            boolean viewIsShown = topFrameLayout.getVisibility() == View.VISIBLE;

            if (viewIsShown || isForce) {
                hideBannerView(topFrameLayout, isForce);
            }
        } else if (layout == Banner_Layout_Bottom && bottomFrameLayout != null) {
            bottomHidden = true;
            boolean viewIsShown = bottomFrameLayout.getVisibility() == View.VISIBLE;

            if (viewIsShown || isForce) {
                hideBannerView(bottomFrameLayout, isForce);
            }
        } else if (layout == Banner_Layout_Bottom) {
            bottomHidden = true;
            if (polyProxyCallback != null) polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.BOTTOM_BANNER_HIDE_METHOD, "BottomBanner will be invisible", "");
        } else if (layout == Banner_Layout_Top) {
            topHidden = true;
            if (polyProxyCallback != null) polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.TOP_BANNER_HIDE_METHOD, "TopBanner will be invisible", "");
        }
    }

    /**
     * Lookup and removal happen inside a runnable given to ThreadUtils.runOnMainThread, so the map
     * may still hold the entry when this method returns; Unity gets the remove message with a
     * success or fail text.
     */
    protected void removeBanner(final String placeId) {
        if (banners == null) {
            if (polyProxyCallback != null) polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.BANNER_REMOVE_METHOD, AdsConsentKeys.BANNER_REMOVE_FAIL_MESSAGE + placeId, placeId);
            return;
        }

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerWrapper bannerWrapper = null;
                // Check and remove under the map lock so that a concurrent showBanner cannot
                // re-read the entry halfway through.
                synchronized (banners) {
                    if (banners.containsKey(placeId)) {
                        bannerWrapper = banners.remove(placeId);
                        OpenUpPolyProxy.unityLogi("banner ====>", "did removeBanner :" + (bannerWrapper != null));
                    }
                }

                if (bannerWrapper != null) {
                    // The wrapper is destroyed before its frame is emptied.
                    bannerWrapper.destroy();

                    if (bannerWrapper.bannerType == Banner_Layout_Top) {
                        // Marks the slot hidden until a later showBanner clears it; the frame's
                        // tag still names the removed placeId, so the next showBanner for another
                        // placeId takes the tag-mismatch path.
                        topHidden = true;

                        removeAdViewFrom(topFrameLayout);
                    } else if (bannerWrapper.bannerType == Banner_Layout_Bottom) {
                        bottomHidden = true;

                        removeAdViewFrom(bottomFrameLayout);
                    }

                    if (polyProxyCallback != null) polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.BANNER_REMOVE_METHOD, AdsConsentKeys.BANNER_REMOVE_SUCCESS_MESSAGE + placeId, placeId);

                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onBannerPluginRemoved(placeId, null, "removeBanner() success");
                    }
                } else {
                    // An unknown or already removed placeId yields the fail message.
                    if (polyProxyCallback != null) polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.BANNER_REMOVE_METHOD, AdsConsentKeys.BANNER_REMOVE_FAIL_MESSAGE + placeId, placeId);

                    if (OnlineReporter.isEnabled()) {
                        EventTracker.onBannerPluginRemoved(placeId, null, "removeBanner() fail, bannerWrapper is null.");
                    }
                }
            }
        });
    }

    /**
     * Empties the frame but leaves its tag and its window in place, so ensureBannerLayout will not
     * recreate it; the frame is set GONE through ThreadUtils after a delay of 50.
     */
    private void removeAdViewFrom(final ViewGroup group) {
        if (group != null && activityRef != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OpenUpPolyProxy.unityLogi("banner ====>", "removeAdViewFrom getChildCount:" + group.getChildCount());

                        group.clearAnimation();
                        // View.setBackground exists only from API 16, the first level above
                        // ICE_CREAM_SANDWICH_MR1.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            group.setBackground(null);
                        }

                        group.removeAllViews();
                        group.requestLayout();

                        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                group.setVisibility(View.GONE);
                                OpenUpPolyProxy.unityLogi("banner ====>", "removeAdViewFrom did setVisibility(GONE) ");
                            }
                        }, 50);
                    } catch (Throwable throwable) {
                        // Any failure is printed and swallowed so it does not escape the UI-thread
                        // runnable.
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Marks the wrapper named by the frame's tag as hidden and calls its reloead before any view
     * change. On the UI thread, a frame that is VISIBLE or forced has its first child set GONE at
     * once and itself set GONE after a delay of 50, and Unity gets the slot's INVISIBLE message.
     */
    private void hideBannerView(final ViewGroup group, final boolean isForce) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // This wrapper step runs on the calling thread; only the view changes below are posted.
        Object tag = group.getTag();
        if (tag instanceof String) {
            String placeId = (String) tag;
            BannerWrapper bannerWrapper = banners.get(placeId);
            if (bannerWrapper != null) {
                bannerWrapper.setHiden(true);
                bannerWrapper.reloead();
            }
        }

        Activity activity = activityRef.get();

        if (group != null && activity != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (group.getVisibility() == View.VISIBLE || isForce) {
                        group.clearAnimation();
                        // Only the first child is handled; addAdViewToGroup keeps at most one
                        // child per frame.
                        if (group.getChildCount() > 0) {
                            View adItem = group.getChildAt(0);

                            if (adItem.getVisibility() == View.VISIBLE) {
                                adItem.clearAnimation(); // Try clear anim.
                                adItem.setVisibility(View.GONE);
                            }
                        }
                        group.requestLayout();
                        ThreadUtils.runOnMainThreadDelayed(new Runnable() {

                            @Override
                            public void run() {
                                group.setVisibility(View.GONE);
                            }
                        }, 50);

                        OpenUpPolyProxy.unityLogi("banner ====>", "hideBannerView() did set view GONE, force: " + isForce);

                        if (polyProxyCallback != null) {
                            // Chosen by identity: any group other than topFrameLayout is reported
                            // as the bottom banner.
                            if (group == topFrameLayout) {
                                polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.TOP_BANNER_INVISIBLE_METHOD, AdsConsentKeys.TOP_BANNER_INVISIBLE_MESSAGE, "");
                            } else {
                                polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.BOTTOM_BANNER_INVISIBLE_METHOD, AdsConsentKeys.BOTTOM_BANNER_INVISIBLE_MESSAGE, "");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the tagged wrapper not hidden, then on the UI thread makes an INVISIBLE or GONE frame
     * and its first child VISIBLE. A frame that is already VISIBLE is left untouched, child
     * included.
     */
    private void showBannerView(final ViewGroup group) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        Object tag = group.getTag();
        if (tag instanceof String) {
            String placeId = (String) tag;
            BannerWrapper bannerWrapper = banners.get(placeId);
            if (bannerWrapper != null) {
                bannerWrapper.setHiden(false);
            }
        }

        Activity activity = activityRef.get();

        if (group != null && activityRef != null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (group.getVisibility() == View.INVISIBLE || group.getVisibility() == View.GONE) {
                        group.setVisibility(View.VISIBLE);
                        if (group.getChildCount() > 0) {
                            View adItem = group.getChildAt(0);

                            adItem.setVisibility(View.VISIBLE);
                        }
                        OpenUpPolyProxy.unityLogi("banner ====>", "showBannerView is call invisible:" + group.getVisibility());
                    }
                }
            });
        }
    }

    /**
     * Returns without any change when the frame is already tagged with placeId (or placeId is
     * null) and already holds childView. Otherwise, on the UI thread it retags the frame, replaces
     * its content with childView centered horizontally at wrap-content size, and makes the frame
     * VISIBLE.
     */
    private void addAdViewToGroup(final ViewGroup group, final View childView, final int bannerType, final String placeId) {

        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        if (childView != null && group != null) {
            Object tag = group.getTag();
            if (tag instanceof String) {
                String placeIdTag = (String) tag;
                // A null placeId matches any tag, so only the child check decides.
                if (placeId == null || placeIdTag.equals(placeId)) {
                    int childCount = group.getChildCount();

                    for (int i = 0; i < childCount; i++) {
                        if (group.getChildAt(i) == childView) {
                            return;
                        }
                    }
                }
            }
        }

        Activity activity = activityRef.get();

        if (group != null && childView != null && activityRef != null) {
            // Built on the calling thread and captured by the runnable below.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // 注意：此处tag可能为null或placeId, setTag()
                        group.setTag(placeId);

                        // Keeps at most one child per frame, the rule hideBannerView and
                        // showBannerView rely on when they read only child 0.
                        group.removeAllViews();

                        if (group.getVisibility() == View.INVISIBLE || group.getVisibility() == View.GONE) {
                            group.setVisibility(View.VISIBLE);
                        }

                        group.addView(childView, layoutParams);
                        group.requestLayout();
                        group.postInvalidate();
                        OpenUpPolyProxy.unityLogi("banner ====>", "addAdView into groupView type:" + bannerType);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Creates each slot's frame at most once, on the UI thread. On success the frame starts GONE
     * and tagged with the placeId that caused its creation, so that banner's first showBanner
     * skips the tag-mismatch path; if adding the window throws, the field goes back to null and
     * the next showBanner tries again.
     */
    private void ensureBannerLayout(int layout, final String placeId) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        final Activity activity = activityRef.get();

        if (layout == Banner_Layout_Top && topFrameLayout == null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    topFrameLayout = new FrameLayout(activity);
                    try {
                        // window add
                        addWindowView(topFrameLayout, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        topFrameLayout.setTag(placeId);
                    } catch (Throwable throwable) {
                        topFrameLayout = null;
                        throwable.printStackTrace();
                    } finally {
                        // Runs only when the window was added; a failed attempt has already reset
                        // the field to null.
                        if (topFrameLayout != null) {
                            topFrameLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (layout == Banner_Layout_Bottom && bottomFrameLayout == null) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    bottomFrameLayout = new FrameLayout(activity);

                    try {
                        // window add
                        addWindowView(bottomFrameLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        bottomFrameLayout.setTag(placeId);
                    } catch (Throwable throwable) {
                        OpenUpPolyProxy.unityLogi("banner ====>", "addAdView bottomview Throwable ：" + throwable);
                        bottomFrameLayout = null;
                        throwable.printStackTrace();
                    } finally {
                        if (bottomFrameLayout != null) {
                            bottomFrameLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds the frame as its own window using the parameters from createLayoutParams; addView's
     * exceptions reach the caller, which resets the frame field.
     */
    private void addWindowView(View view, int gravity) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity activity = activityRef.get();
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, createLayoutParams(gravity));
    }

    /**
     * From API 17 the real display size, system bars included; from API 14 to 16 the hidden
     * getRawWidth and getRawHeight methods are called by reflection. If reflection fails or the
     * API is older, the point stays (0, 0).
     */
    private Point getScreenSize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method getWidth = Display.class.getMethod("getRawWidth");
                Method getHeight= Display.class.getMethod("getRawHeight");
                point.x = (Integer)getWidth.invoke(display);
                point.y = (Integer)getHeight.invoke(display);
            } catch (Throwable ignored) {
            }
        }

        return point;
    }

    /**
     * Returns 0 when the device reports a permanent menu key or a hardware back key. Otherwise it
     * reads a platform dimen by name: large screens use navigation_bar_height or
     * navigation_bar_height_landscape, other screens use the height in portrait and
     * navigation_bar_width in landscape, where the bar sits at the side.
     */
    private int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {

            int navigationHeightId = 0;
            Resources resources = context.getResources();
            int orientation = resources.getConfiguration().orientation;

            if (isLargeScreen(context)) {
                navigationHeightId = resources.getIdentifier(
                        orientation == Configuration.ORIENTATION_PORTRAIT
                                ? "navigation_bar_height" : "navigation_bar_height_landscape",
                                "dimen", "android"
                );
            } else {
                navigationHeightId = resources.getIdentifier(
                        orientation == Configuration.ORIENTATION_PORTRAIT
                                ? "navigation_bar_height" : "navigation_bar_width",
                                "dimen", "android"
                );
            }

            // getIdentifier returns 0 for a missing resource, so that case also yields 0.
            if (navigationHeightId > 0) {
                return resources.getDimensionPixelSize(navigationHeightId);
            }
        }

        return 0;
    }

    private boolean isLargeScreen(Context context) {
        // Masks the size bits of screenLayout, so both LARGE and XLARGE count as large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Runs on the view's own handler 200 ms later; if focus is missing at run time,
     * pendingTopUpdate stays true for onApplicationFocus, and any exception is swallowed.
     */
    private void postTopLayoutUpdate(final View view, final int gravity) {
        pendingTopUpdate = true;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAppFocus) {
                        pendingTopUpdate = false;
                        updateTopViewLayout(view);
                    }
                } catch (Throwable throwable) {
                }
            }
        }, 200);
    }

    /**
     * Like the top version but posted through ThreadUtils with a delay of 300.
     */
    private void postBottomLayoutUpdate(final View view, int gravity) {
        pendingBottomUpdate = true;
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (isAppFocus) {
                        pendingBottomUpdate = false;
                        updateBottomViewLayout(view);
                    }
                } catch (Throwable throwable) {
                }
            }
        }, 300);
    }

    /**
     * In portrait, topPadding becomes the notch height; hasNotch is called only while
     * NotchHelper.isChecked() is false, and its result is only logged. The window is updated when
     * the view is wider than the screen or the padding is nonzero. Example: portrait, notch 80,
     * screen 1080 wide gives width 1080 and y 80; landscape with a 728-wide view on a 2340-wide
     * screen makes no update.
     */
    private void updateTopViewLayout(View view) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        Activity activity = activityRef.get();

        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = getScreenSize(activity);

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (!NotchHelper.isChecked()) {
                boolean hasBangsInStatusBar = NotchHelper.hasNotch(activity);
                OpenUpPolyProxy.unityLogi("banner ====>", "updateTopViewLayout hasBangsInStatusBar: " + hasBangsInStatusBar + ", height: " + NotchHelper.getNotchHeight());
            }
            topPadding = NotchHelper.getNotchHeight();
        } else if (topPadding != 0) {
            topPadding = 0;
        }

        // True whenever topPadding is nonzero, so every portrait pass on a screen with a notch
        // reapplies the layout.
        boolean topPaddingChanged = topPadding != 0;

        OpenUpPolyProxy.unityLogi("banner ====>", "updateTopViewLayout mTopPadding: " + topPadding + ", y: " + size.y);

        if (view.getWidth() > size.x || topPaddingChanged) {
            // A fresh parameter set replaces the window's current one, and width is always set to
            // the screen width whenever the update happens.
            WindowManager.LayoutParams layoutParams = createLayoutParams(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

            layoutParams.width = size.x;

            if (topPaddingChanged) {
                layoutParams.y = topPadding;
            }

            try {
                windowManager.updateViewLayout(view, layoutParams);
                OpenUpPolyProxy.unityLogi("banner ====>", "updateTopViewLayout ok, topPaddingChanged: " + topPaddingChanged);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Reports the view's on-screen position only when online reporting is enabled.
        if (OnlineReporter.isEnabled()) {
            Object tag = view.getTag();
            String placeId = tag instanceof String ? (String) tag : null;

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            EventTracker.onBannerPluginShowDid(placeId, null, "updateTopViewLayout()," + "left: " + location[0] + ", top: " + location[1]);
        }
        OpenUpPolyProxy.unityLogi("banner ====>", "updateTopViewLayout, screen:" + size.x + ", view wd: " + view.getWidth());
    }


    /**
     * Without focus it marks the pass pending, resets the counter and returns, so
     * onApplicationFocus replays it. With focus, retries run while retryCount is 0 to 30, so at
     * most 31 retries are scheduled, each after a delay of 600; after that none are scheduled
     * until the counter is reset.
     */
    private void scheduleBottomLayoutUpdate(final View view) {
        if (!isAppFocus) {

            pendingBottomUpdate = true;
            retryCount = 0;
            return;
        }

        final int relayoutLimit = 30;
        if (retryCount > relayoutLimit) {
            return;
        }

        retryCount++;
        // Cancels the previous retry so that only one stays queued.
        if (retryRunnable != null) {
            ThreadUtils.removeMainCallbacks(retryRunnable);
            retryRunnable = null;
        }

        retryRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // Cleared before the update runs, because the update may schedule the next
                    // retry.
                    retryRunnable = null;

                    updateBottomViewLayout(view);
                } catch (Throwable throwable) {
                }
            }
        };

        ThreadUtils.runOnMainThreadDelayed(retryRunnable, 600);
    }

    /**
     * Aligns the bottom frame's window with the screen bottom. If the measured screen shape
     * disagrees with OpenUpBaseProxy.sActivityOrentation (for example portrait declared but
     * 2340x1080 reported), a retry is scheduled instead. A view height of 0 ends the pass with no
     * retry.
     */
    private void updateBottomViewLayout(View view) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        Activity activity = activityRef.get();

        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = getScreenSize(activity);

        if (OpenUpBaseProxy.sActivityOrentation == Configuration.ORIENTATION_PORTRAIT) {
            if (size.x > size.y) {
                scheduleBottomLayoutUpdate(view);
                OpenUpPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, Screen is not portrait.");
                return;
            }
        } else if (OpenUpBaseProxy.sActivityOrentation == Configuration.ORIENTATION_LANDSCAPE) {
            if (size.x < size.y) {
                scheduleBottomLayoutUpdate(view);
                OpenUpPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, Screen is not landscape.");
                return;
            }
        }

        int navHeight = getNavigationBarHeight(activity);

        if (navHeight >= 0) {
            WindowManager.LayoutParams layoutParams = createLayoutParams(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            int ht = view.getHeight();
            if (ht == 0) {
                ht = view.getMeasuredHeight();
            }
            if (ht == 0) {
                OpenUpPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, params.y:" + layoutParams.y + ", view ht is 0");
                OpenUpPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, wd:" + size.x + ",view wd: " + view.getWidth());
                return;
            }

            // Top gravity with y set to screen height minus view height puts the bottom edge at
            // the screen bottom; example: 2340 - 150 = 2190.
            layoutParams.y = size.y - ht;

            if (view.getWidth() > size.x) {
                layoutParams.width = size.x;
            }

            // -- check layout

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            try {
                OpenUpPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, spositation[0]:" + location[0] + ", spositation[1]: " + location[1]);
                boolean changed = false;
                // Only a view narrower than the screen is centered: with a screen 1080 wide and a
                // view 728 wide, newX = 352 >> 1 = 176, and the window moves if its current left
                // edge differs.
                if (view.getWidth() > 0 && size.x > view.getWidth()) {
                    final int newX = (size.x - view.getWidth()) >> 1;
                    if (newX != location[0]) {
                        location[0] = newX;
                        layoutParams.x = newX;
                        changed = true;
                    }
                }
                // When x is unchanged, a vertical mismatch alone also triggers the update.
                if (!changed) {
                    if (layoutParams.y != location[1]) {
                        changed = true;
                    }
                }
                if (changed) {
                    windowManager.updateViewLayout(view, layoutParams);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        OpenUpPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, screenHt:" + size.y + ", navht: " + navHeight);

        if (OnlineReporter.isEnabled()) {
            Object tag = view.getTag();
            String placeId = (tag instanceof String ? (String)tag : null);

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            EventTracker.onBannerPluginShowDid(placeId, null, "updateBottomViewLayout()," + "screenHeight: " + size.y + ", top: " + location[1]);
        }
    }

    /**
     * Wrap-content panel window with the given gravity. FLAG_NOT_FOCUSABLE keeps key input with
     * the game window, FLAG_NOT_TOUCH_MODAL passes touches outside the banner to the windows
     * behind it, and FLAG_LAYOUT_IN_SCREEN lays it out against the whole screen.
     */
    private WindowManager.LayoutParams createLayoutParams(int gravity) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    /**
     * Receives the wrappers' callbacks. onBannerDisplayed attaches a view only when needsAttach is
     * true, the slot's frame exists and is not hidden, and the frame's tag equals the wrapper's
     * placeId. Otherwise needsAttach stays true, so a later showBanner can attach the view.
     */
    private BannerWrapper.BannerWrapperListener bannerListener = (new BannerWrapper.BannerWrapperListener() {
        // BannerWrapaper to BannerController
        @Override
        public void onBannerDisplayed(BannerWrapper bannerWrapper) {
            if (!bannerWrapper.needsAttach) return;

            if (bannerWrapper.bannerType == Banner_Layout_Top && topFrameLayout != null) {

                // The view stays unattached; anything visible in the hidden frame is hidden again
                // with force.
                if (topHidden) { // Rare case but possible, in which the banner was asked to remain hidden.
                    if (isGroupVisible(topFrameLayout)) {
                        hideBannerFrame(Banner_Layout_Top, true);
                    }

                    OpenUpPolyProxy.unityLogi("banner ====>", "top banner is hidden, don't to show it, cpid:" + bannerWrapper.placeId);
                    return;
                }

                Object tag = topFrameLayout.getTag();
                // A frame without a String tag has no owner yet, so nothing is attached.
                if (tag == null || !(tag instanceof String)) {
                    OpenUpPolyProxy.unityLogi("banner ====>", "onBannerDisplayed not exist tag value at cpid:" + bannerWrapper.placeId);
                    return;
                }

                if (!tag.equals(bannerWrapper.placeId)) {
                    OpenUpPolyProxy.unityLogi("banner ====>", "onBannerDisplayed don't addAdView tagid" + tag + " unequals  cpid:" + bannerWrapper.placeId);
                    return;
                }
                // Consumed before attaching so that a later showBanner does not attach the view
                // again.
                bannerWrapper.needsAttach = false;

                addAdViewToGroup(topFrameLayout, bannerWrapper.getBannerView(), Banner_Layout_Top, bannerWrapper.placeId);
                postTopLayoutUpdate(topFrameLayout, Gravity.CENTER_HORIZONTAL | Gravity.TOP);

            } else if (bannerWrapper.bannerType == Banner_Layout_Bottom && bottomFrameLayout != null) {

                if (bottomHidden) { // Rare case but possible, in which the banner was asked to remain hidden.
                    if (isGroupVisible(bottomFrameLayout)) {
                        hideBannerFrame(Banner_Layout_Bottom, true);
                    }

                    OpenUpPolyProxy.unityLogi("banner ====>", "bottom banner is hidden, don't to show it, cpid:" + bannerWrapper.placeId);
                    return;
                }

                Object tag = bottomFrameLayout.getTag();
                if (tag == null || !(tag instanceof String)) {
                    OpenUpPolyProxy.unityLogi("banner ====>", "onBannerDisplayed not exist tag value at cpid:" + bannerWrapper.placeId);
                    return;
                }

                if (!tag.equals(bannerWrapper.placeId)) {
                    OpenUpPolyProxy.unityLogi("banner ====>", "onBannerDisplayed don't addAdView tagid" + tag + " unequals  cpid:" + bannerWrapper.placeId);
                    return;
                }
                bannerWrapper.needsAttach = false;

                addAdViewToGroup(bottomFrameLayout, bannerWrapper.getBannerView(), Banner_Layout_Bottom, bannerWrapper.placeId);
                postBottomLayoutUpdate(bottomFrameLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }

            // needsAttach is true on entry, so the show message goes out only when this call
            // attached the view.
            if (polyProxyCallback != null && !bannerWrapper.needsAttach) {
                polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.BANNER_SHOW_METHOD, AdsConsentKeys.BANNER_SHOW_MESSAGE + bannerWrapper.placeId, bannerWrapper.placeId);
            }
        }

        @Override
        public void onBannerClicked(BannerWrapper bannerWrapper) {
            // Forwards the click to Unity with the wrapper's placeId.
            if (polyProxyCallback != null) polyProxyCallback.invokeUnitySendMessage(AdsConsentKeys.BANNER_CLICK_METHOD, AdsConsentKeys.BANNER_CLICK_MESSAGE + bannerWrapper.placeId, bannerWrapper.placeId);
        }

        @Override
        public boolean hasBanner(String cpPlaceId) {
            // A wrapper still running after removeBanner is absent from the map, so its display
            // callbacks stop here.
            boolean exist = false;
            if (banners != null && cpPlaceId != null) {
                exist = banners.get(cpPlaceId) != null;
            }
            OpenUpPolyProxy.unityLogi("banner ====>", "exist cpPlaceId:" + cpPlaceId + ",exist: " + exist);
            return exist;
        }

    });

    /**
     * Serves as its own ad listener. needsAttach is true from onDisplayed until showBanner or
     * onBannerDisplayed attaches the view; placeId and bannerType are set by showBanner after
     * construction.
     */
    private static class BannerWrapper extends StandardBannerAd implements OpenUpBannerAdListener {

        protected interface BannerWrapperListener {

            void onBannerDisplayed(BannerWrapper bannerWrapper);

            void onBannerClicked(BannerWrapper bannerWrapper);

            boolean hasBanner(String cpPlaceId);
        }

        boolean needsAttach;

        BannerWrapperListener listener;

        String placeId;

        int bannerType;

        public BannerWrapper(Activity activity, String placeId) {
            super(activity, placeId);

            this.setUpBannerAdListener(this);
        }

        @Override
        public void onDisplayed() {
            // Set even when the event is not forwarded, so a later showBanner for this placeId
            // attaches the loaded view.
            this.needsAttach = true;

            // Forwarded only while the wrapper is still registered in the controller's map.
            if (listener != null && listener.hasBanner(placeId)) {
                listener.onBannerDisplayed(BannerWrapper.this);
            }
        }

        @Override
        public void onClicked() {
            // Clicks are forwarded whenever a listener is set, without the hasBanner check used
            // for display.
            if (listener != null) listener.onBannerClicked(BannerWrapper.this);
        }

    }

}
