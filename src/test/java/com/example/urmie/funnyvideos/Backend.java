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

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/** Test helpers: one back-end stand-in for the whole run, reached through the proxy setting. */
public final class Backend {

    private static BackendServer server;
    private static HttpServer failing;

    public static synchronized void start() throws Exception {
        stopFailing();
        if (server == null) {
            server = BackendServer.start(0);
        }
        server.pointThisJvmAtIt();
    }

    /** Stops the server, so that nothing answers; start() brings up a fresh one. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Stops the back end; a failing server stands in: the API answers status 500 with no body, and
     * a file's connection drops part way.
     */
    public static synchronized void failing() throws IOException {
        stop();
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().startsWith("/api/")) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[4096]);
                exchange.getResponseBody().flush();
                throw new IOException("dropped"); // the server closes the connection mid-body
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
    }

    private static void stopFailing() {
        if (failing != null) {
            failing.stop(0);
            failing = null;
        }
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
