package com.peldetro.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the Unity game of UnityGameActivity for 50 seconds of its time. */
@RunWith(RobolectricTestRunner.class)
public class UnityExampleHost {

    @Test
    public void play() throws Exception {
        new Host(UnityGameActivity.class).play(50);
    }
}
