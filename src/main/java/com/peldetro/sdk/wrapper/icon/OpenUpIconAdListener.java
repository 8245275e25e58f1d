/*
 * Callbacks IconAdWrapper fires for load success or failure, display and click.
 */
package com.peldetro.sdk.wrapper.icon;

public interface OpenUpIconAdListener {
    void onLoadSuccessed();
    void onLoadFailed();
    void onDisplayed();
    void onClicked();
}
