package com.example.urmie.funnyvideos.AdUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.urmie.funnyvideos.Activity.MainActivity;
import com.example.urmie.funnyvideos.Activity.SplashscreenActivity;
import com.example.urmie.funnyvideos.Backend;
import com.funnyvid.latesthdvideoapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        SplashscreenActivity splash = Robolectric.setupActivity(SplashscreenActivity.class);
        Backend.until(() -> AdRegistry.ads.size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(FullScreenAds.class.getName(), forResult.intent.getComponent().getClassName());
        FullScreenAds ad = Robolectric.buildActivity(FullScreenAds.class, forResult.intent).setup().get();
        assertEquals("Puzzle Pop", ((TextView) ad.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("10,000+", ((TextView) ad.findViewById(R.id.txtInstalls)).getText().toString());

        ad.findViewById(R.id.btnClose).performClick();
        assertTrue(ad.isFinishing());
        shadowOf(splash).receiveResult(forResult.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
