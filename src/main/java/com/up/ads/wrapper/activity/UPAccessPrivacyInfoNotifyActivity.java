/*
 * Shows a non-cancelable dialog with a privacy notice and reports the user's choice through a
 * static callback, which a caller installs with setCallback before the activity starts. onCreate
 * builds the dialog from the stored notice text or a bundled fallback string. Each button calls
 * its own callback method and then finishes the activity, and onDestroy clears the callback.
 */
package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.core.constants.SdkConstants;
import com.up.ads.core.util.PrivacyInfoStore;
import com.up.ads.core.util.ResourceHelper;

public class UPAccessPrivacyInfoNotifyActivity extends Activity{

    /**
     * Static so it can be set before any instance exists; it holds one listener at a time, and a
     * later setCallback replaces the earlier one.
     */
    private static UPAdsSdk.UPAccessPrivacyInfoStatusCallBack callback;

    public static void setCallback(UPAdsSdk.UPAccessPrivacyInfoStatusCallBack c) {
        callback = c;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = PrivacyInfoStore.load(getApplicationContext(), SdkConstants.PRIVACY_INFO_KEY);
        // A null or empty stored value falls back to the bundled ad_gdpr_message string.
        if (TextUtils.isEmpty(message)) {
            message = getString(ResourceHelper.getResId(this, "string", "ad_gdpr_message"));
        }
        int styleId = ResourceHelper.getResId(this, "style", "UpAlertDialogStyle");
        // On API 21 and later the platform Material light alert theme replaces the style looked up
        // by name above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            styleId = android.R.style.Theme_Material_Light_Dialog_Alert;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, styleId);
        builder.setMessage(message);
        // Back presses and outside taps cannot dismiss the dialog, so one of the two buttons is
        // the only way to close it.
        builder.setCancelable(false);

        builder.setNegativeButton(getString(ResourceHelper.getResId(this, "string", "ad_gdpr_define")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onAccessPrivacyInfoDefined();
                }
                UPAccessPrivacyInfoNotifyActivity.this.finish();
            }
        });
        builder.setPositiveButton(getString(ResourceHelper.getResId(this, "string", "ad_gdpr_accept")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onAccessPrivacyInfoAccepted();
                }
                UPAccessPrivacyInfoNotifyActivity.this.finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here means the static field does not keep the listener after this screen ends,
        // so each new launch needs setCallback again.
        callback = null;
    }

}
