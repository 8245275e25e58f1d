// Stands in for Cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity: the game's activity, kept in sContext
// when it is created, whose runOnGLThread runs the task.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable task) {
        task.run();
    }
}
