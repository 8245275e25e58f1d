/*
 * Reward video callbacks: shown, closed, clicked, and reward granted or refused with a message.
 */
package com.peldetro.sdk.wrapper.video;

public interface OpenUpRewardVideoAdListener {
    void onVideoAdDisplayed();
    void onVideoAdClosed();
    void onVideoAdClicked();
    void onVideoAdReward();
    void onVideoAdDontReward(String msg);

}
