/*
 * Stand-in for the audience network SDK's start-up call (an ad service, not rebuilt).
 */
package com.facebook.ads;

import android.content.Context;

public class g {

    static boolean initialized;

    /** Starts the SDK. */
    public static void a(Context context) {
        initialized = true;
    }
}
