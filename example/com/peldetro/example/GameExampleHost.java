package com.peldetro.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the game of GameActivity for 65 seconds of its time. */
@RunWith(RobolectricTestRunner.class)
public class GameExampleHost {

    @Test
    public void play() throws Exception {
        new Host(GameActivity.class).play(65);
    }
}
