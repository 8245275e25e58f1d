/*
 * Shows a small screen built from the ad_activity_dialog layout, fills its message view with the
 * ad_close_tip string and closes when the OK button is tapped.
 */
package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.up.ads.core.util.ResourceHelper;
import com.up.ads.res.ResourceTypes;

public class UPInterstitialDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, view ids and string are resolved by name at run time, so the resource names
        // must match these literals exactly.
        int inflateViewId = ResourceHelper.getResId(this, ResourceTypes.LAYOUT, "ad_activity_dialog");
        setContentView(inflateViewId);
        TextView msg = findViewById(ResourceHelper.getResId(this, ResourceTypes.ID, "ad_dialog_msg"));
        msg.setText(getString(ResourceHelper.getResId(this, "string", "ad_close_tip")));
        Button btn = findViewById(ResourceHelper.getResId(this, ResourceTypes.ID, "ad_dialog_ok"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
