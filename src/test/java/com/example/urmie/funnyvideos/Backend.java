package com.example.urmie.funnyvideos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.urmie.funnyvideos.Activity.SplashscreenActivity;
import com.example.urmie.funnyvideos.AdUtils.AdItem;
import com.example.urmie.funnyvideos.AdUtils.AdRegistry;
import com.example.urmie.funnyvideos.AdUtils.InterstitialAds;

import backend.BackendServer;

import java.util.concurrent.Callable;

/** Test helpers: one back-end stand-in for the whole run, reached through the proxy setting. */
public final class Backend {

    private static BackendServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        pointAt(server.getPort());
    }

    /** Stops the server, so that nothing answers; start() brings up a fresh one. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static void pointAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds (network callbacks arrive from other threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Makes one in-house ad the one that the ad flows show. */
    public static void oneInHouseAd() {
        AdItem ad = new AdItem();
        ad.appName = "Puzzle Pop";
        ad.description = "Fast. Free.";
        SplashscreenActivity.currentAd = ad;
        AdRegistry.ads.clear();
        AdRegistry.ads.add(ad);
        InterstitialAds.currentIndex = 0;
    }

    /** Lays a list out and gives the view of its item at a position. */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
