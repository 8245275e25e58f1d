package com.peldetro.sdk.debug.activity;

import android.app.Activity;
import android.os.Bundle;

import com.peldetro.sdk.R;
import com.peldetro.common.tool.SdkLog;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.common.SafeRunnable;

/**
 * AD SDK的自检信息的页面.
 *
 */
public class OpenUpSelfInspectActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openup_activity_self_inspect);

        ThreadUtils.runOnMainThreadDelayed(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }), 600);

    }




    @Override
    protected void onDestroy() {
        SdkLog.warnMessage("OpenUpSelfInspectActivity onDestroy()");
        super.onDestroy();
    }

}
