// Stand-in for AdColony's AdColonyUserMetadata: what the app tells about its user.
package com.adcolony.sdk;

public class AdColonyUserMetadata {

    private int userAge;

    public AdColonyUserMetadata() {
    }

    public AdColonyUserMetadata setUserAge(int userAge) {
        this.userAge = userAge;
        return this;
    }
}
