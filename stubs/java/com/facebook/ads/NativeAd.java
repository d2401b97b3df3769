/*
 * Stand-in for the audience network SDK's native ad (an ad service, not rebuilt). It has no
 * fill: a load reports NO_FILL, unless a test's own call to setTestFill gives the texts of an ad
 * to load. Results reach the listener on the main thread, after loadAd() has returned.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private static String[] testFill;

    private final String placementId;
    private NativeAdListener listener;
    private String[] texts;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Texts of the ad that loads from now on (title, body, social context, call to action), or null for no fill. */
    public static void setTestFill(String... texts) {
        testFill = texts;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String[] fill = testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                } else {
                    texts = fill;
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        registeredView = null;
    }

    public String getAdvertiserName() {
        return texts[0];
    }

    public String getAdBodyText() {
        return texts[1];
    }

    public String getAdSocialContext() {
        return texts[2];
    }

    public boolean hasCallToAction() {
        return texts[3] != null;
    }

    public String getAdCallToAction() {
        return texts[3];
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        registeredView = view;
    }
}
