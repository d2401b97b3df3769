/*
 * Application subclass that runs before any activity: it records itself as the static instance,
 * starts the Mobile Ads SDK with the key from string resources and turns on vector drawables from
 * resources. It also owns one Volley RequestQueue, created on first use, and tags each request
 * added through it with the class name.
 */
package com.example.urmie.funnyvideos.AdUtils;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.funnyvid.latesthdvideoapp.R;
import com.google.android.gms.ads.MobileAds;

public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();

    private RequestQueue requestQueue;

    private static AppController instance;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        MobileAds.initialize(this,getResources().getString(R.string.admob_pub_key));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }
}
