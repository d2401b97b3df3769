/*
 * Stand-in for the audience network SDK's start-up call (an ad service, not rebuilt).
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
