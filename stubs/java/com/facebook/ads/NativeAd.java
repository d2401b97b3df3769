/*
 * Stand-in for the audience network SDK's native ad (an ad service, not rebuilt). It has no
 * fill: a load reports NO_FILL, unless a test's own call to setTestFill gives the texts of an ad
 * to load. Results reach the listener on the main thread, after h() has returned.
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

    /** Loads the ad. */
    public void h() {
        final String[] fill = testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill == null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                } else {
                    texts = fill;
                    listener.b(NativeAd.this);
                }
            }
        });
    }

    /** Unregisters the view shown before. */
    public void r() {
        registeredView = null;
    }

    /** The advertiser's name. */
    public String l() {
        return texts[0];
    }

    /** The ad's body. */
    public String m() {
        return texts[1];
    }

    /** The ad's social context. */
    public String o() {
        return texts[2];
    }

    /** Whether the ad has a call to action. */
    public boolean j() {
        return texts[3] != null;
    }

    /** The call to action. */
    public String n() {
        return texts[3];
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        registeredView = view;
    }
}
