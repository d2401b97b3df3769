/*
 * Loads a Facebook Audience Network native ad and renders it into a given NativeAdLayout. loadAd
 * creates the request and a listener whose onAdLoaded passes the loaded ad to renderAd. renderAd
 * inflates native_ad_lays, makes it the layout's only child, adds the AdChoices view and binds the
 * advertiser name, body, social context, call to action, icon and media. The error, click and
 * impression callbacks are empty.
 */
package com.example.urmie.funnyvideos.AdUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.funnyvid.latesthdvideoapp.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {

    /**
     * Static; each render overwrites it with the newest inflated view.
     */
    static LinearLayout adView;
    /**
     * Static; each loadAd call overwrites it with the newest request, while renderAd works on the
     * ad handed over by the callback.
     */
    static NativeAd nativeAd;

    public static void loadAd(final Context context, final NativeAdLayout nativeAdLayout) {

        // The listener renders the ad that fired it, so overlapping loads each fill their own
        // layout.
        nativeAd = new NativeAd(context, "YOUR_NATIVE_PLACEMENT_ID");

        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The cast holds because this listener is only attached to a NativeAd.
                NativeAdLoader.renderAd((NativeAd) ad, nativeAdLayout, context);

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        nativeAd.loadAd();
    }


    private static void renderAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout, Context context) {
        // Any exception while binding is swallowed, so the layout keeps whatever was added before
        // the failure.
        try {
            // Clears any earlier interaction registration before the new views are bound.
            nativeAd.unregisterView();

            LayoutInflater inflater = LayoutInflater.from(context);

            // The view is inflated without attaching and then added by hand, in place of any
            // earlier render.
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_lays, nativeAdLayout, false);
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(adView);

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
            // AdChoicesView is given the outer layout and goes first in its container once any old
            // icon is removed.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

            // INVISIBLE keeps the button's space, so the layout does not shift when there is no
            // call to action.
            nativeAdCallToAction.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();

            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);

        }catch (Exception e){
        }
    }
}
