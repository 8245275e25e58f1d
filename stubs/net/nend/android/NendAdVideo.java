// Stands in for nend's net.nend.android.NendAdVideo: the video ad that nend's video listeners receive.
package net.nend.android;

public abstract class NendAdVideo {
}
