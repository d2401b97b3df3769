/*
 * Stand-in for the mobile ads SDK's ad listener, with empty bodies.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The user left the app from the ad. */
    public void b() {
    }

    /** The ad was opened. */
    public void c() {
    }

    /** The ad was loaded. */
    public void d() {
    }
}
