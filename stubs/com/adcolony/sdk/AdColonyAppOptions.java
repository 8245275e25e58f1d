// Stand-in for AdColony's AdColonyAppOptions: the app's options passed to AdColony.configure.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    private AdColonyUserMetadata userMetadata;
    private String gdprConsentString;
    private boolean gdprRequired;

    public AdColonyAppOptions() {
    }

    public AdColonyAppOptions setUserMetadata(AdColonyUserMetadata userMetadata) {
        this.userMetadata = userMetadata;
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String gdprConsentString) {
        this.gdprConsentString = gdprConsentString;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean gdprRequired) {
        this.gdprRequired = gdprRequired;
        return this;
    }
}
