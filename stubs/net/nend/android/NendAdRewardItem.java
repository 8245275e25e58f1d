// Stands in for nend's net.nend.android.NendAdRewardItem: the reward handed over when a rewarded video is watched.
package net.nend.android;

public class NendAdRewardItem {
}
