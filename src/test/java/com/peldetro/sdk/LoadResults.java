package com.peldetro.sdk;

import com.peldetro.sdk.adload.RecordListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records what an adapter reports to its load callback, in order. */
public class LoadResults implements RecordListener<String> {

    public final List<String> list = new CopyOnWriteArrayList<String>();

    public void onBidLoaded(String item, double cashPoint, String affName, String token) {
        list.add("bid " + item);
    }

    public void onLoaded(String item) {
        list.add("changed " + item);
    }

    public void onLoadFailed(String item, String token) {
        list.add("removed " + item);
    }

    /** Waits until the adapter has reported once. */
    public boolean await() throws Exception {
        return StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !list.isEmpty();
            }
        });
    }
}
