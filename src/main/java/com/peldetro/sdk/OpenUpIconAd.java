/*
 * Icon ad whose constructor and every override only delegate to IconAdWrapper, so listener setup,
 * loading, showing with a given alpha and removal from a ViewGroup all behave exactly as the
 * wrapper defines.
 */
package com.peldetro.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.peldetro.sdk.wrapper.icon.OpenUpIconAdListener;
import com.peldetro.sdk.wrapper.icon.IconAdWrapper;

public class OpenUpIconAd extends IconAdWrapper {

    public OpenUpIconAd(Context context) {
        super(context);
    }

    @Override
    public void setUpIconAdListener(OpenUpIconAdListener listener) {
        super.setUpIconAdListener(listener);
    }

    @Override
    public void loadIconAd() {
        super.loadIconAd();
    }

    @Override
    public void showIconAd(ViewGroup viewGroup, float alpha) {
        super.showIconAd(viewGroup, alpha);
    }

    @Override
    public void removeIconAd(ViewGroup viewGroup) {
        super.removeIconAd(viewGroup);
    }

}
