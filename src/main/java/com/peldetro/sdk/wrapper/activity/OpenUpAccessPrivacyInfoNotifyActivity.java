/*
 * Shows a non-cancelable privacy notice dialog and reports the user's choice to a static callback.
 * A caller sets that callback with setCallback before starting the activity. Each of the two
 * buttons reports its choice and then finishes the activity.
 */
package com.peldetro.sdk.wrapper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.OpenUpSDK;

public class OpenUpAccessPrivacyInfoNotifyActivity extends Activity {

    /**
     * Static so it can be handed over before the activity exists; onDestroy clears it so the
     * finished activity no longer holds the caller's listener.
     */
    private static OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack callback;

    public static void setCallback(OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack callback) {
        OpenUpAccessPrivacyInfoNotifyActivity.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Text stored under ConfigKeys.adCommentContent wins; if it is null or empty, the bundled
        // ad_gdpr_message string is used.
        String tips = PrefsStore.getString(getApplicationContext(), ConfigKeys.adCommentContent);
        String message = TextUtils.isEmpty(tips) ? getString(ThreadUtils.getResourceId(this, "string", "ad_gdpr_message")) : tips;

        int styleId = ThreadUtils.getResourceId(this, "style","UpAlertDialogStyle");
        // On API 21 and later the platform Material light alert theme replaces the looked-up
        // UpAlertDialogStyle, so that style only applies on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            styleId = android.R.style.Theme_Material_Light_Dialog_Alert;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,styleId);
        alertDialog.setMessage(message);
        // Back presses and outside touches cannot dismiss the dialog, so the user has to pick one
        // of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(getString(ThreadUtils.getResourceId(this, "string", "ad_gdpr_define")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onAccessPrivacyInfoDefined();
                }

                finish();
            }
        });
        alertDialog.setPositiveButton(getString(ThreadUtils.getResourceId(this, "string", "ad_gdpr_accept")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onAccessPrivacyInfoAccepted();
                }

                finish();
            }
        });
        alertDialog.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
    }
}
