package com.up.ads.debug.activity;

import android.app.Activity;
import android.os.Bundle;

import com.up.ads.R;
import com.up.ads.tool.LogHelper;
import com.up.ads.core.util.ResourceHelper;
import com.up.ads.common.task.RunnableWrapper;

/**
 * AD SDK的自检信息的页面.
 *
 */
public class SelfInspectActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_inspect);

        ResourceHelper.runDelayed(new RunnableWrapper(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }), 600);

    }




    @Override
    protected void onDestroy() {
        LogHelper.w("SelfInspectActivity onDestroy()");
        super.onDestroy();
    }

}
