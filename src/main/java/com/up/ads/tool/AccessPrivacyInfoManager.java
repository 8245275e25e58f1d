/*
 * Reads and interprets the GDPR privacy state that PrivacyInfoStore keeps under SDK keys. init
 * sets up ContextHolder and UpDecode with the application context and then builds the SDK config
 * map. The status is stored as the ordinal of UPAccessPrivacyInfoStatusEnum and is combined with a
 * separate need-ask flag. The three status queries return false for a null context.
 */
package com.up.ads.tool;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.core.constants.SdkConstants;
import com.up.ads.core.util.PrivacyInfoStore;
import com.up.ads.core.util.SdkInit;
import com.up.ads.core.util.ContextHolder;

/**
 * 管理GDPR配置.
 */
public class AccessPrivacyInfoManager {


    /**
     * 初始化AccessPrivacyInfoManager.
     *
     * @param context 上下文. 内部使用其 Application context.
     */
    public static void init(Context context) {
        ContextHolder.init(context.getApplicationContext());
        UpDecode.initWithContext(context.getApplicationContext());
        SdkInit.initConfigMap();
    }

    /**
     * 返回是否允许本SDK获取GAID.
     *
     * @param context 上下文
     * @return 如果返回 true，表示允许获取GAID；
     * 如果返回 false，表示不允许获取GAID；
     */
    public static boolean isGetGaidAllowed(Context context) {
        // The default passed here is true, so an absent key counts as allowed.
        return PrivacyInfoStore.getBooleanWithDefault(context, SdkConstants.KEY_GAID_ALLOWED, true);
    }


    /**
     * 返回用户是否已同意隐私权限.
     *
     * @param context 上下文
     * @return 如果返回 true，表示用户已同意隐私权限；如果返回 false，表示用户未同意隐私权限
     */
    public static boolean isPrivacyInfoAccepted(Context context) {
        boolean accepted = false;
        if (context != null) {
            int privacyStatus = PrivacyInfoStore.getInt(context, SdkConstants.KEY_PRIVACY_STATUS);
            // Status Defined gives false and Accepted gives true, while Unknown defers to the
            // need-ask flag; any other stored value leaves accepted false.
            if (privacyStatus == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal()) {
                // APP已使用GDPR用户权限信息的API，表示APP无需请求用户同意，也不应请求用户同意
                accepted = false;
            } else if (privacyStatus == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal()) {
                // 已同意GDPR权限
                accepted = true;
            } else if (privacyStatus == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
                // 针对状态为 UPAccessPrivacyInfoStatusUnkown 的情况，进一步考虑需要ASK或者不需要ASK
                boolean needAsk = PrivacyInfoStore.getBooleanWithDefault(context, SdkConstants.KEY_PRIVACY_NEED_ASK, false);
                // With status Unknown the result is the inverse of the need-ask flag, which
                // defaults to false, so Unknown with no flag stored counts as accepted.
                if (needAsk) {
                    // 需要ASK时视作未同意
                    accepted = false;
                } else {
                    // 不需要ASK时视作已同意
                    accepted = true;
                }
            }
        }
        return accepted;
    }

    /**
     * 返回GDPR用户权限信息是否已声明过.
     *
     * @param context 上下文
     * @return 如果返回 true，表示用户GDPR用户权限信息已声明过；
     * 如果返回 false，表示用户GDPR用户权限信息还未声明过；
     */
    public static boolean isPrivacyInfoDefined(Context context) {
        boolean defined = false;
        if (context != null) {
            int privacyStatus = PrivacyInfoStore.getInt(context, SdkConstants.KEY_PRIVACY_STATUS);
            // Only the Defined status makes this true; Accepted does not.
            if (privacyStatus == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal()) {
                defined = true;
            }
        }
        return defined;
    }

    /**
     * 返回是否需要用户确认权限.
     *
     * @param context 上下文
     * @return 如果返回 true，表示需要用户确认权限 ；如果返回 false，表示不需要用户确认权限;
     */
    public static boolean isPrivacyInfoNeedAsk(Context context) {
        boolean needAsk = false;
        if (context != null) {
            needAsk = PrivacyInfoStore.getBooleanWithDefault(context, SdkConstants.KEY_PRIVACY_NEED_ASK, false);
            int status = PrivacyInfoStore.getInt(context, SdkConstants.KEY_PRIVACY_STATUS);
            // needAsk stays true only when the flag is true and the status is Unknown; for
            // example, flag true with status Accepted gives false.
            if (!needAsk || status != UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
                needAsk = false;
            }
        }
        return needAsk;
    }

    /**
     * Statuses are persisted by ordinal, so reordering constants or inserting new ones would
     * change what stored values mean.
     */
    public enum UPAccessPrivacyInfoStatusEnum {
        /**
         * 用户信息访问权限状态未知.
         */
        UPAccessPrivacyInfoStatusUnkown,

        /**
         * 已同意访问.
         */
        UPAccessPrivacyInfoStatusAccepted,

        /**
         * 用户GDPR用户权限信息已声明.
         */
        UPAccessPrivacyInfoStatusDefined;

        /**
         * Maps a stored ordinal back to a constant; an out-of-range value such as 3 or -1 throws
         * ArrayIndexOutOfBoundsException, which is caught and turned into Unknown.
         */
        public static UPAccessPrivacyInfoStatusEnum valueOf(int value) {
            try {
                return UPAccessPrivacyInfoStatusEnum.values()[value];
            } catch (Throwable t) {
                return UPAccessPrivacyInfoStatusUnkown;
            }
        }

    }
}
