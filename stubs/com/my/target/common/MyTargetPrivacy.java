// Stands in for myTarget's (VK) com.my.target.common.MyTargetPrivacy: the user's consent, kept.
package com.my.target.common;

public final class MyTargetPrivacy {

    private static boolean userConsent;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
