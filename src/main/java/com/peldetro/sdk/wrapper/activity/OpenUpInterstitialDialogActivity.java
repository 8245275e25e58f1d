/*
 * Shows a small screen with a close tip message and an OK button that finishes the activity.
 */
package com.peldetro.sdk.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.sdk.strings.AdsConsentKeys;

public class OpenUpInterstitialDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout, both view ids and the message string are looked up by name through
        // ThreadUtils.getResourceId rather than through generated R constants.
        int layoutId = ThreadUtils.getResourceId(this, AdsConsentKeys.layoutType, "openup_ad_activity_dialog");

        setContentView(layoutId);

        TextView textView = (TextView) findViewById(ThreadUtils.getResourceId(this, AdsConsentKeys.idType, "ad_dialog_msg"));

        String msg = getString(ThreadUtils.getResourceId(this, "string", "ad_close_tip"));
        textView.setText(msg);

        Button button = (Button) findViewById(ThreadUtils.getResourceId(this, AdsConsentKeys.idType, "ad_dialog_ok"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
