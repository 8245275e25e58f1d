/*
 * Reports success or failure of a reward video load, without details.
 */
package com.peldetro.sdk.wrapper.video;

public interface OpenUpRewardVideoLoadCallback {
    void onLoadSuccessed();

    void onLoadFailed();
}
