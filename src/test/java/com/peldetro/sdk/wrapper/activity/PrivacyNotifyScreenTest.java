package com.peldetro.sdk.wrapper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyNotifyScreenTest {

    @Test
    public void privacyDialogShowsTheSdkTextsAndRecordsAcceptance() {
        Application app = RuntimeEnvironment.getApplication();
        final boolean[] accepted = new boolean[1];
        OpenUpSDK.notifyAccessPrivacyInfoStatus(app, new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
            @Override
            public void onAccessPrivacyInfoAccepted() {
                accepted[0] = true;
            }

            @Override
            public void onAccessPrivacyInfoDefined() {
            }
        });

        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(OpenUpAccessPrivacyInfoNotifyActivity.class, started).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button accept = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.ad_gdpr_accept), accept.getText().toString());
        assertEquals(app.getString(R.string.ad_gdpr_define),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        accept.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accepted[0]);
        assertTrue(AccessPrivacyInfoManager.isPrivacyInfoAccepted(app));
    }
}
