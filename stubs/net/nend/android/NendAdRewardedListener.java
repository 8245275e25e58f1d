// Stands in for nend's net.nend.android.NendAdRewardedListener: the events of a rewarded video.
package net.nend.android;

public interface NendAdRewardedListener {

    void onLoaded(NendAdVideo video);

    void onFailedToLoad(NendAdVideo video, int errorCode);

    void onShown(NendAdVideo video);

    void onFailedToPlay(NendAdVideo video);

    void onClosed(NendAdVideo video);

    void onInformationClicked(NendAdVideo video);

    void onStarted(NendAdVideo video);

    void onStopped(NendAdVideo video);

    void onCompleted(NendAdVideo video);

    void onAdClicked(NendAdVideo video);

    void onRewarded(NendAdVideo video, NendAdRewardItem item);
}
