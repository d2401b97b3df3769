/*
 * Stand-in for the mobile ads SDK's interstitial (an ad service, not rebuilt). It has no fill:
 * nothing loads, unless a test's own call to setTestFill(true) lets loads succeed; then show()
 * "shows" the ad and closes it at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private static boolean testFill;

    String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = testFill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; the stand-in closes it at once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
