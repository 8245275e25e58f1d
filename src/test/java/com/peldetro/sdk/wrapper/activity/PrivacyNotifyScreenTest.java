package com.peldetro.sdk.wrapper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.common.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.R;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.strings.AdsConsentKeys;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import standin.AdPlatformServer;

/** The privacy dialog as a game opens it before OpenUpSDK.init, and the status it keeps. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyNotifyScreenTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private Application app;

    // the answers the game's callback received, in order
    private final List<String> answers = new ArrayList<String>();

    private final OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack callback = new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
        @Override
        public void onAccessPrivacyInfoAccepted() {
            answers.add("accepted");
        }

        @Override
        public void onAccessPrivacyInfoDefined() {
            answers.add("defined");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void privacyDialogShowsTheSdkTextsAndRecordsAcceptance() {
        AlertDialog dialog = notifyAndOpenDialog();
        Button accept = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.ad_gdpr_accept), accept.getText().toString());
        assertEquals(app.getString(R.string.ad_gdpr_define),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        accept.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[accepted]", answers.toString());
        assertTrue(AccessPrivacyInfoManager.isPrivacyInfoAccepted(app));
    }

    @Test
    public void privacyDialogDeclineStoresDefinedCallsBackAndReportsTheStatus() throws Exception {
        notifyAndOpenDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[defined]", answers.toString());
        assertEquals(UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined, OpenUpSDK.getAccessPrivacyInfoStatus(app));

        assertTrue(declineReported(standin));
    }

    @Test
    public void aKnownStatusIsAnsweredAtOnceWithoutTheDialog() {
        OpenUpSDK.updateAccessPrivacyInfoStatus(app, UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
        assertEquals(UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted, OpenUpSDK.getAccessPrivacyInfoStatus(app));
        OpenUpSDK.notifyAccessPrivacyInfoStatus(app, callback);

        OpenUpSDK.updateAccessPrivacyInfoStatus(app, UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
        assertEquals(UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined, OpenUpSDK.getAccessPrivacyInfoStatus(app));
        OpenUpSDK.notifyAccessPrivacyInfoStatus(app, callback);

        assertEquals("[accepted, defined]", answers.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // asks for the status while none is known; the SDK starts its screen, which shows the dialog
    private AlertDialog notifyAndOpenDialog() {
        OpenUpSDK.notifyAccessPrivacyInfoStatus(app, callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(OpenUpAccessPrivacyInfoNotifyActivity.class, started).setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // waits for a status report, received by the stand-in server, that holds the declined status
    static boolean declineReported(final StandinServerRule standin) throws Exception {
        final String statusPath = URI.create(AdsConsentKeys.LOG_URL_OVERSEAS).getPath();
        final String declined = AdsConsentKeys.statusSep + UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal();
        return StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                for (AdPlatformServer.Request request : standin.server.requests()) {
                    if (request.path.startsWith(statusPath) && request.toString().contains(declined)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
