/*
 * Splash screen that starts downloading custom ad entries and, after 3000 ms, moves on to
 * MainActivity, showing an ad on the way when online. fetchAdsFromServer parses the JSON into the
 * static adList and currentAd and publishes the list to AdRegistry.ads. navigateNext first tries
 * the interstitial, falls back to FullScreenAds when a custom ad has been parsed, and otherwise
 * opens MainActivity directly. FullScreenAds is started for result with code 100, and that result
 * also opens MainActivity.
 */
package com.example.urmie.funnyvideos.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.urmie.funnyvideos.AdUtils.AdItem;
import com.example.urmie.funnyvideos.AdUtils.AdRegistry;
import com.example.urmie.funnyvideos.AdUtils.AppController;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.AdUtils.InterstitialAds;
import com.funnyvid.latesthdvideoapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashscreenActivity extends AppCompatActivity {
    /**
     * Ends up as the last entry parsed and stays null until a fetch parses at least one entry;
     * being static, it survives into later splash instances and decides the fallback in
     * navigateNext.
     */
    public static AdItem currentAd;
    /**
     * The list is static; each fetch clears it before adding, so repeated fetches don't duplicate
     * entries.
     */
    static ArrayList<AdItem> adList = new ArrayList<>();
    static Activity currentActivity;
    private final Handler handler = new Handler();
    private Runnable navigate;

    /**
     * The response arrives asynchronously and may come after the 3000 ms timer has already fired,
     * so on a first launch currentAd can still be null at that point. Errors are ignored, so a
     * failed fetch leaves any earlier list in place.
     */
    public static void fetchAdsFromServer() {
        StringRequest adsRequest = new StringRequest(
                Request.Method.GET,
                "https://adserver.example/MyCustomAds/ads.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            final JSONObject json = new JSONObject(s);
                            JSONArray jsonArray = json.getJSONArray("adsDetails");
                            // Cleared only after "adsDetails" has been read, so a body without
                            // that array throws first and keeps the old list. An entry missing a
                            // key throws mid-loop: if entries 0 and 1 parse and entry 2 lacks
                            // "banner", adList keeps two items while currentAd holds the partly
                            // filled third.
                            adList.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                currentAd = new AdItem();
                                JSONObject adJson = jsonArray.getJSONObject(i);
                                currentAd.number = adJson.getString("no");
                                currentAd.id = adJson.getString("id");
                                currentAd.appName = adJson.getString("app_name");
                                currentAd.appPackage = adJson.getString("app_package");
                                currentAd.appIcon = adJson.getString("app_icon");
                                currentAd.gdcName = adJson.getString("gdc_name");
                                currentAd.banner = adJson.getString("banner");
                                currentAd.description = adJson.getString("description");
                                currentAd.rating = adJson.getString("rating");
                                currentAd.download = adJson.getString("download");
                                currentAd.nativeAd = adJson.getString("native");
                                currentAd.nativePackage = adJson.getString("nativepackage");
                                adList.add(currentAd);
                                // Assigns the same list object on every pass; with an empty array
                                // the loop never runs and this fetch does not assign it.
                                AdRegistry.ads = adList;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(adsRequest);
    }

    /**
     * Offline, it goes straight to MainActivity. Online with admobLoaded true, it shows the
     * interstitial. Otherwise, a parsed custom ad leads to FullScreenAds, and with no ad it opens
     * MainActivity.
     */
    public void navigateNext(boolean admobLoaded, boolean navigatedToMain) {

        if (isNetworkAvailable()) {
            if (admobLoaded) {
                // If the ad fails to load, the method re-enters with admobLoaded false to try the
                // custom ad path; MainActivity is opened only from onAdClosed.
                InterstitialAds.getInstance(currentActivity).showPrimaryAd(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        navigateNext(false, false);
                    }

                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(SplashscreenActivity.this, MainActivity.class));
                    }
                });

                return;
            } else if (currentAd != null) {

                Log.e("abc", "123");
                //navigate to fullscreen
                startActivityForResult(
                        new Intent(this, FullScreenAds.class)
                                .putExtra("resultCode", 100)
                                .putExtra("mainActivity", false),
                        100
                );
                return;
            }
            Log.e("abc", "1");
            startActivity(
                    new Intent(getApplicationContext(), MainActivity.class)
            );
        } else {
            startActivity(
                    new Intent(this, MainActivity.class)
            );
        }
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code, including a cancel, leads to MainActivity.
        if (requestCode == 100) {
            startActivity(
                    new Intent(this, MainActivity.class)
            );
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        // Set before the fetch and the timer so the interstitial helper gets this live instance.
        currentActivity = this;
        fetchAdsFromServer();
        //navigate to MainActivity
        navigate = new Runnable() {
            @Override
            public void run() {
                navigateNext(true, false);
            }
        };
        // Posted on the main thread's looper; after 3000 ms it always takes the interstitial path
        // first.
        handler.postDelayed(navigate, 3000);

    }

    @Override
    protected void onDestroy() {
        // A splash left or rotated within the 3000 ms navigates no more; the new one posts afresh.
        handler.removeCallbacks(navigate);
        // Cleared only if it still points to this instance, so a newer splash created before this
        // one is destroyed keeps its reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
