// Stand-in for Google's User Messaging Platform (not served): consent status stays UNKNOWN.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation INFO = new ConsentInformation() {
        @Override public int getConsentStatus() { return ConsentStatus.UNKNOWN; }

        @Override public boolean canRequestAds() { return false; }
    };

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) { return INFO; }
}
