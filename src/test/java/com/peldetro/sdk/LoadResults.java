package com.peldetro.sdk;

import com.peldetro.sdk.adload.RecordListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records what an adapter reports to its load callback, in order. */
public class LoadResults implements RecordListener<String> {

    public final List<String> list = new CopyOnWriteArrayList<String>();

    public void onBidLoaded(String item, double price, String requestId, String bidInfo) {
        list.add("bid " + item);
    }

    public void onLoaded(String item) {
        list.add("loaded " + item);
    }

    public void onLoadFailed(String item, String errorMsg) {
        list.add("failed " + item);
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
