/*
 * Lets the engine place small icon ads as floating panels over the activity, keyed by a string,
 * and reports their lifecycle back through a message callback. loadIcon creates or reuses an
 * IconAd for a key, converts its position and size from dp to pixels and starts a load. On success
 * the shared listener sends a loaded message, and showIcon renders the ad into the icon's
 * FrameLayout on the UI thread and adds that layout to the WindowManager. removeIcon drops the key
 * from the map and removes the view on the main thread. The load, show and remove paths all return
 * early without a live activity, so setActivity has to come first.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.sdk.adcheck.DeviceUtils;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.wrapper.icon.IconAdWrapper;
import com.peldetro.sdk.wrapper.icon.OpenUpIconAdListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnityIconAdBridge {
    /**
     * Lazily created singleton. The field is volatile so the double-checked locking in getInstance
     * publishes a fully built instance.
     */
    private volatile static UnityIconAdBridge _instance;
    /**
     * Maps key to icon. An entry lasts from its first loadIcon until removeIcon, so a repeated
     * load with the same key reuses the existing ad, layout, position and size and ignores the new
     * coordinates.
     */
    private final Map<String, IconAd> icons = new ConcurrentHashMap<String, UnityIconAdBridge.IconAd>(1);
    /**
     * Held weakly so the bridge does not keep a destroyed activity alive. Once the activity is
     * collected, every path that needs it returns early.
     */
    private WeakReference<Activity> activityRef;
    private UnitySendMessageCallback unityBridge;
    /**
     * One listener shared by every IconAd. It turns each ad event into a message whose method is a
     * prefix plus the key and whose argument is the key, and sends nothing while unityBridge is
     * null.
     */
    private IconAd.IconAdCallback listener = new IconAd.IconAdCallback() {
        @Override
        public void onIconLoaded(IconAd icon) {
            if (unityBridge != null) {
                unityBridge.invokeUnitySendMessage(
                        AdsConsentKeys.ICON_LOADED_OBJECT,
                        AdsConsentKeys.ICON_LOADED_PREFIX + icon.adKey,
                        icon.adKey);
            }
            // The icon is shown even when no bridge is set, so it can appear without the engine
            // being told.
            showIcon(icon);
        }

        @Override
        public void onIconLoadFailed(IconAd icon) {
            if (unityBridge != null) {
                unityBridge.invokeUnitySendMessage(
                        AdsConsentKeys.ICON_FAILED_OBJECT,
                        AdsConsentKeys.ICON_FAILED_PREFIX + icon.adKey,
                        icon.adKey);
            }
        }

        @Override
        public void onIconDisplayed(IconAd icon) {
            if (unityBridge != null) {
                unityBridge.invokeUnitySendMessage(
                        AdsConsentKeys.ICON_DISPLAYED_OBJECT,
                        AdsConsentKeys.ICON_DISPLAYED_PREFIX + icon.adKey,
                        icon.adKey);
            }
        }

        @Override
        public void onIconClicked(IconAd icon) {
            if (unityBridge != null) {
                unityBridge.invokeUnitySendMessage(
                        AdsConsentKeys.ICON_CLICKED_OBJECT,
                        AdsConsentKeys.ICON_CLICKED_PREFIX + icon.adKey,
                        icon.adKey);
            }
        }

        @Override
        public boolean hasIcon(String key) {
            // Lets an ad ask whether its key is still registered, so display events from an icon
            // that was already removed are not forwarded.
            return icons != null && key != null && icons.get(key) != null;
        }
    };

    protected static UnityIconAdBridge getInstance() {
        if (_instance == null)
            synchronized (UnityIconAdBridge.class) {
                if (_instance == null) {
                    _instance = new UnityIconAdBridge();
                }
            }
        return _instance;
    }

    protected void setActivity(Activity activity) {
        // Only the activity reference changes. Icons already in the map stay as they are.
        if (activityRef != null)
            activityRef.clear();
        activityRef = new WeakReference<Activity>(activity);
    }

    protected void setUnityBridge(UnitySendMessageCallback bridge) {
        unityBridge = bridge;
    }

    /**
     * x, y, width and height are in dp and are converted with DeviceUtils.dpToPx. Window placement
     * is anchored top-left from posX and posY.
     */
    protected void loadIcon(int x, int y, int width, int height, int gravity, String key) {
        if (activityRef == null || activityRef.get() == null) return;
        IconAd icon = null;
        synchronized (icons) {
            // Reuses the icon already registered for this key, if there is one.
            if (icons.containsKey(key))
                icon = icons.get(key);
        }
        if (icon == null) {
            icon = new IconAd(activityRef.get());
            FrameLayout layout = new FrameLayout(activityRef.get());
            layout.setLayoutParams(new FrameLayout.LayoutParams(icon.width, icon.height));
            icon.layout = layout;
            icon.adKey = key;
            // Every icon reports to the shared listener, and that is how a successful load leads
            // into showIcon.
            icon.callback = listener;
            icon.posX = DeviceUtils.dpToPx(x);
            icon.posY = DeviceUtils.dpToPx(y);
            icon.width = DeviceUtils.dpToPx(width);
            icon.height = DeviceUtils.dpToPx(height);
            icon.gravity = gravity;
            synchronized (icons) {
                icons.put(key, icon);
            }
        }
        // The load runs for new and existing icons alike, so calling again with the same key
        // reloads that ad.
        icon.loadIconAd();
    }

    /**
     * The work is posted to the UI thread because it touches views. The layout is emptied before
     * the ad renders into it, so a reload does not stack old content. If rendering or attaching
     * throws, the icon is reported through its own onLoadFailed.
     */
    private void showIcon(IconAd icon) {
        if (activityRef == null || activityRef.get() == null) return;
        final IconAd ad = icon;
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ad.layout.removeAllViews();
                    ad.showIconAd(ad.layout, 0f);
                    addIconToWindow(ad);
                } catch (Throwable t) {
                    ad.onLoadFailed();
                    t.printStackTrace();
                }
            }
        });
    }

    private void addIconToWindow(IconAd icon) {
        if (activityRef == null || activityRef.get() == null) return;
        WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = createLayoutParams(icon, Gravity.TOP | Gravity.LEFT);
        // A layout that already has a parent is left in place, so showing again after a reload
        // does not add the same view to the window twice.
        if (icon.layout.getParent() == null) {
            windowManager.addView(icon.layout, params);
        }
    }

    private WindowManager.LayoutParams createLayoutParams(IconAd icon, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = gravity;
        params.x = icon.posX;
        params.y = icon.posY;
        params.width = icon.width;
        params.height = icon.height;
        // The panel type places the icon above the activity's window. The flags let it lay out
        // over the whole screen, keep key focus away from it, and let touches outside it reach the
        // windows behind.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        return params;
    }

    /**
     * The key leaves the map at once, so hasIcon turns false and later display events for it are
     * dropped. Teardown is posted to the main thread. The view is removed from the window only
     * while the layout is visible, and any error there is swallowed.
     */
    protected void removeIcon(String key) {
        if (activityRef == null || activityRef.get() == null || icons == null) return;
        final IconAd ad = icons.get(key);
        if (ad != null) {
            icons.remove(key);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ad.removeIconAd(ad.layout);
                        WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
                        if (ad != null && ad.layout != null && ad.layout.getVisibility() == View.VISIBLE)
                            windowManager.removeView(ad.layout);
                    } catch (Throwable t) {
                    }
                }
            });
        }
    }

    /**
     * Adapts the wrapper's listener interface to the bridge. Each ad is its own listener and
     * forwards every event to callback with itself as the argument, carrying the key, position,
     * size and layout the bridge needs.
     */
    private static class IconAd extends IconAdWrapper implements OpenUpIconAdListener {
        IconAdCallback callback;
        //与布局宽高有关
        int posX, posY, width, height, gravity;
        //唯一ID，也是icons的键
        String adKey;
        /**
         * The container the ad renders into, which is added to the WindowManager. It is created
         * once per key in loadIcon.
         */
        FrameLayout layout;

        public IconAd(Context context) {
            super(context);
            // Registers the ad as its own listener so the wrapper's load, click and display events
            // reach the overrides below.
            setUpIconAdListener(this);
        }

        @Override
        public void onLoadSuccessed() {
            if (callback != null)
                callback.onIconLoaded(this);
        }

        @Override
        public void onLoadFailed() {
            if (callback != null)
                callback.onIconLoadFailed(this);
        }

        @Override
        public void onClicked() {
            if (callback != null)
                callback.onIconClicked(this);
        }

        @Override
        public void onDisplayed() {
            if (callback != null && callback.hasIcon(adKey))
                callback.onIconDisplayed(this);
        }

        /**
         * Implemented by the bridge's listener field. hasIcon lets an ad check whether it is still
         * registered before reporting a display.
         */
        protected interface IconAdCallback {
            public void onIconLoaded(IconAd icon);

            public void onIconLoadFailed(IconAd icon);

            public void onIconDisplayed(IconAd icon);

            public boolean hasIcon(String key);

            public void onIconClicked(IconAd icon);
        }
    }
}
