package com.peldetro.sdk.wrapper.banner;

/**
 * Banner display and click events for one place id, registered through the banner wrapper.
 */
public interface OpenUpBannerAdListener {

    /**
     * 广告显示
     */
    public void onDisplayed();

    /**
     * 点击广告
     */
    public void onClicked();

}
