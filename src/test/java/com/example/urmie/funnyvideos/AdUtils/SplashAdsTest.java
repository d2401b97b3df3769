/*
 * Checks SplashscreenActivity's three-second hand-off to MainActivity with in-house and
 * interstitial ads, and checks FullScreenAds on its own. The ad state is static:
 * SplashscreenActivity.currentAd, AdRegistry.ads, InterstitialAds.currentIndex and
 * InterstitialAds.instance outlive each test. setUp therefore clears the first three, and the
 * tests that set interstitial test fill reset it in finally. The splash starts FullScreenAds for
 * result, and the test feeds that result back by hand, after which the splash opens home.
 */
package com.example.urmie.funnyvideos.AdUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashscreenActivity;
import com.example.urmie.funnyvideos.Backend;
import com.funnyvid.latesthdvideoapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SplashscreenActivity.currentAd = null;
        AdRegistry.ads.clear();
        InterstitialAds.currentIndex = 0;
    }

    @Test
    public void onlineWithoutInterstitialShowsFetchedAdThenHome() throws Exception {
        System.setProperty("http.proxyPort", "1"); // cleartext goes nowhere: the list comes over TLS
        SplashscreenActivity splash = Robolectric.setupActivity(SplashscreenActivity.class);
        // The ad list arrives off the main thread, so both entries must be registered before the
        // splash delay is idled.
        Backend.until(() -> AdRegistry.ads.size() == 2);
        // Idles past the three-second splash wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // With no interstitial filled, the splash starts the in-house ad for result instead of
        // going home.
        ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(FullScreenAds.class.getName(), forResult.intent.getComponent().getClassName());
        FullScreenAds ad = Robolectric.buildActivity(FullScreenAds.class, forResult.intent).setup().get();
        assertEquals("Puzzle Pop", ((TextView) ad.findViewById(R.id.txtAppName)).getText().toString());
        // The first registry entry supplies the app name and the install count.
        assertEquals("10,000+", ((TextView) ad.findViewById(R.id.txtInstalls)).getText().toString());

        // Close finishes the ad; once its result is handed back to the splash, the splash opens
        // home.
        ad.findViewById(R.id.btnClose).performClick();
        assertTrue(ad.isFinishing());
        shadowOf(splash).receiveResult(forResult.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The next ad in rotation; a tap on it opens its store page.
        FullScreenAds second = Robolectric.buildActivity(FullScreenAds.class, forResult.intent).setup().get();
        assertEquals("Photo Frames Plus", ((TextView) second.findViewById(R.id.txtAppName)).getText().toString());
        // A banner tap opens the store page, sets result code 100 and finishes the ad screen.
        second.findViewById(R.id.imgAppBanner).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes",
                shadowOf(second).getNextStartedActivity().getDataString());
        assertEquals(100, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
    }

    @Test
    public void filledInterstitialShowsThenGoesHome() throws Exception {
        // Test fill makes interstitials load; clearing the cached instance means the next one is
        // built with that fill.
        InterstitialAd.setTestFill(true);
        InterstitialAds.instance = null;
        try {
            SplashscreenActivity splash = Robolectric.setupActivity(SplashscreenActivity.class);
            // Waits until the in-house ad is set, then checks that the splash still goes home
            // after the delay.
            Backend.until(() -> SplashscreenActivity.currentAd != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Reset even when the test fails, so that later tests load no interstitial.
            InterstitialAd.setTestFill(false);
        }
    }

    @Test
    public void offlineOrWithoutAdsGoesStraightHome() throws Exception {
        // With the server stopped there are no ads, so home opens after the delay.
        Backend.stop();
        SplashscreenActivity splash = Robolectric.setupActivity(SplashscreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Backend.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the server up but no active network, the ad is still set and the splash still goes
        // home.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splash = Robolectric.setupActivity(SplashscreenActivity.class);
        Backend.until(() -> SplashscreenActivity.currentAd != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftOrRotatedWithinThreeSecondsMovesOnOnce() throws Exception {
        Backend.stop(); // no ads, so the splash goes straight home
        // A splash left before its delay ends is torn down here.
        Robolectric.buildActivity(SplashscreenActivity.class).setup().pause().stop().destroy();
        // recreate() runs the destroy-and-create of a rotation; the three seconds are then idled
        // once for both splashes.
        SplashscreenActivity rotated = Robolectric.buildActivity(SplashscreenActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(rotated).getNextStartedActivity().getComponent().getClassName());
        // Home is started only once: the second read finds nothing.
        assertNull(shadowOf(rotated).getNextStartedActivity());
    }

    @Test
    public void secondaryInterstitialShowsAgainAfterItCloses() {
        InterstitialAd.setTestFill(true);
        InterstitialAds.instance = null;
        try {
            // A bare Activity is enough for getInstance.
            InterstitialAds ads = InterstitialAds.getInstance(Robolectric.buildActivity(Activity.class).get());
            int[] closed = {0};
            AdListener listener = new AdListener() {
                @Override
                public void onAdClosed() {
                    closed[0]++;
                }
            };
            // With test fill, each show reaches onAdClosed, so two calls must count two closes;
            // that needs the ad to load again after the first close.
            ads.showSecondaryAd(listener);
            ads.showSecondaryAd(listener);
            assertEquals(2, closed[0]);
        } finally {
            InterstitialAd.setTestFill(false);
            // Drops the instance that was built with test fill.
            InterstitialAds.instance = null;
        }
    }

    @Test
    public void tapOnANullAdEntryLeavesTheAdUp() {
        // A null entry is placed in the registry; a tap on the root must leave the ad screen open.
        AdRegistry.ads.add(null);
        FullScreenAds ad = Robolectric.buildActivity(FullScreenAds.class, new Intent().putExtra("resultCode", 100)).setup().get();
        ad.findViewById(R.id.rootView).performClick();
        assertFalse(ad.isFinishing());
    }

    @Test
    public void descriptionWithoutFullStopHidesFirstLine() {
        AdItem item = new AdItem();
        item.appName = "One Line";
        // The description has no full stop, so the first description line must be hidden.
        item.description = "Great app";
        AdRegistry.ads.add(item);
        FullScreenAds ad = Robolectric.buildActivity(FullScreenAds.class, new Intent().putExtra("resultCode", 100)).setup().get();
        assertEquals(View.GONE, ad.findViewById(R.id.txtDescription1).getVisibility());
    }
}
