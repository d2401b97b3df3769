/*
 * Holds two Google Mobile Ads interstitials, primary and secondary, in static fields that
 * getInstance creates and starts loading once. The show methods display a loaded ad, forward its
 * events to the caller's listener and load a fresh one after it closes. An ad that is not loaded
 * starts a load and reports failure at once. shouldShowAd counts clicks in AdClickConfig to tell
 * when an ad is due, and currentIndex is the rotation position into AdRegistry.ads that
 * FullScreenAds uses.
 */
package com.example.urmie.funnyvideos.AdUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("StaticFieldLeak")
public class InterstitialAds extends AdRegistry {

    /**
     * Starts at 0; FullScreenAds reads it and wraps it back to 0 after the last entry of
     * AdRegistry.ads.
     */
    public static int currentIndex;
    public static int clickCount;
    static InterstitialAds instance;
    public static int interval=1;
    private static InterstitialAd primaryInterstitial, secondaryInterstitial;

    /**
     * Only the first call builds the ads, using that call's activity, and later activity arguments
     * are ignored. The show methods use the static ads directly, so this must have run before
     * them.
     */
    public static InterstitialAds getInstance(Activity activity) {

        if (instance == null) {
            instance = new InterstitialAds();

            primaryInterstitial = new InterstitialAd(activity);
           primaryInterstitial.setAdUnitId("YOUR_PRIMARY_INTERSTITIAL_AD_UNIT_ID");
           primaryInterstitial.loadAd(new AdRequest.Builder().build());

           secondaryInterstitial = new InterstitialAd(activity);
           secondaryInterstitial.setAdUnitId("YOUR_SECONDARY_INTERSTITIAL_AD_UNIT_ID");
           secondaryInterstitial.loadAd(new AdRequest.Builder().build());

        }

        return instance;
    }

    // Counts a click and reports whether an ad is due; the counter resets when it is
    public static boolean shouldShowAd(Context context) {

        // Either match returns true and restarts the count. If clickLimit is 3 and the other limit
        // is not reached first, the third call returns true and counting starts again from 1.
        AdClickConfig.clickCount++;
        if (AdClickConfig.clickCount == AdClickConfig.clickLimit || AdClickConfig.clickCount == AdClickConfig.alternateLimit(AdClickConfig.clickBase, AdClickConfig.clickLimit)) {
            AdClickConfig.clickCount = 0;
            return true;
        }

        return false;
    }

    /**
     * Each call replaces the ad's listener, so only the latest caller receives its events.
     */
    public void showPrimaryAd(final AdListener listener) {

        if (primaryInterstitial.isLoaded() ) {

           primaryInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                   // The reload starts before the close is forwarded, so a later showPrimaryAd can
                   // find the ad loaded.
                   primaryInterstitial.loadAd(new AdRequest.Builder().build());
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("errror",""+i);
                    listener.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    listener.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    listener.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    listener.onAdLoaded();
                }
            });

           primaryInterstitial.show();

        } else {

          primaryInterstitial.loadAd(new AdRequest.Builder().build());
            // The caller gets the same failure callback as for a real load error, with code 1, and
            // can go on without waiting.
            listener.onAdFailedToLoad(1);
        }

    }


    public void showSecondaryAd(final AdListener listener) {

        if (secondaryInterstitial.isLoaded()) {

           secondaryInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // As with the primary, a new load starts so that a later show has an ad ready.
                    secondaryInterstitial.loadAd(new AdRequest.Builder().build());
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("errror",""+i);
                    listener.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    listener.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    listener.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    listener.onAdLoaded();
                }

            });

           secondaryInterstitial.show();

        } else {
            // As with the primary, a new load starts and the caller gets code 1 at once.
            secondaryInterstitial.loadAd(new AdRequest.Builder().build());
            listener.onAdFailedToLoad(1);
        }

    }



}
