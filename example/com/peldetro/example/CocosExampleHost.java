package com.peldetro.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the Cocos game of CocosGameActivity for 50 seconds of its time. */
@RunWith(RobolectricTestRunner.class)
public class CocosExampleHost {

    @Test
    public void play() throws Exception {
        new Host(CocosGameActivity.class).play(50);
    }
}
