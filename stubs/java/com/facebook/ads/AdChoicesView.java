/*
 * Stand-in for the audience network SDK's AdChoices view (an ad service, not rebuilt): a small
 * "AdChoices" label.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
    }
}
