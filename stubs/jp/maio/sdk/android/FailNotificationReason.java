// Stands in for maio's jp.maio.sdk.android.FailNotificationReason: why a zone could not get an ad.
package jp.maio.sdk.android;

public enum FailNotificationReason {
    AD_STOCK_OUT
}
