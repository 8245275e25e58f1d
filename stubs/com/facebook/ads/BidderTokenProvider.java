// Stand-in for Facebook Audience Network's BidderTokenProvider: the token that a bid request to the
// ad platform's server carries (one for the process here).
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public final class BidderTokenProvider {

    private static final String TOKEN = UUID.randomUUID().toString();

    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return TOKEN;
    }
}
