/*
 * Stand-in for the mobile ads SDK (an ad service, not rebuilt): it only remembers that it was
 * started.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
