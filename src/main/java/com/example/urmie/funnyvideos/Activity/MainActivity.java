/*
 * Home screen. On creation it starts crash reporting and analytics, shows either a native ad or an
 * offline layout, and shows a three-page color pager. It also shows a continue-watch row and a
 * category list fetched through Retrofit, then asks for a push token and schedules a one-shot
 * alarm for MyService. The continue-watch row is rebuilt on every onResume, so it is redrawn each
 * time the screen comes back to the foreground. A result with request code 100 is forwarded to
 * PlayerActivity with the same "videoInfo", "id" and "duration" extras.
 */
package com.example.urmie.funnyvideos.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.example.urmie.funnyvideos.AdUtils.NativeAdLoader;
import com.example.urmie.funnyvideos.Firebase.util.NotificationHelper;
import com.example.urmie.funnyvideos.Notification.MyService;
import com.example.urmie.funnyvideos.Retrofit.ApiClient;
import com.example.urmie.funnyvideos.Retrofit.ApiService;
import com.example.urmie.funnyvideos.adapter.CategoriesAdapter;
import com.example.urmie.funnyvideos.adapter.ContinueWatchAdapter;
import com.example.urmie.funnyvideos.adapter.ImagePagerAdapter;
import com.example.urmie.funnyvideos.response.CategoryResponse;
import com.example.urmie.funnyvideos.model.Category;
import com.example.urmie.funnyvideos.model.Video;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.funnyvid.latesthdvideoapp.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tcking.github.com.giraffeplayer2.VideoInfo;

public class MainActivity extends BaseActivity
{
    private ViewPager viewPager;
    private SpringDotsIndicator dotsIndicator;
    private ImagePagerAdapter colorPagerAdapter;
    private RecyclerView continueWatchRecycler, categoriesRecycler;
    private LinearLayout continueWatchContainer;
    private CategoriesAdapter categoriesAdapter;
    private TextView showAllText;
    private ApiService apiService;
    private ArrayList<Video> videoList = new ArrayList<>();
    /**
     * Static, so they are shared by every instance; each code-100 result overwrites them with the
     * latest id and duration received.
     */
    public static String videoId,videoDuration;
    RelativeLayout offlineLayout;

    /**
     * The returned token is not kept; the call is made only for its effect of having the instance
     * ID library fetch or create one.
     */
    private void registerFirebaseToken(){
        FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * The trigger time is the current clock time, so MyService is started as soon as the alarm is
     * delivered, once; every onCreate schedules it again.
     */
    private void scheduleService() {
        Intent alarmIntent = new Intent(this, MyService.class);
        // set() with an equal PendingIntent replaces any pending alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, 0);
        Log.e("TAG", "++++++++++222222++++++++");
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Must run after setContentView, because findViewById returns null before the layout is
     * inflated and onCreate uses these fields right afterwards.
     */
    public void bindViews(){
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotsIndicator = (SpringDotsIndicator) findViewById(R.id.spring_dots_indicator);
        continueWatchRecycler = (RecyclerView) findViewById(R.id.continue_watch_recycerview);
        categoriesRecycler = (RecyclerView) findViewById(R.id.categories_recycerview);
        continueWatchContainer = (LinearLayout) findViewById(R.id.cont_watch_container);
        showAllText = (TextView) findViewById(R.id.show_all);
    }
    NativeAdLayout nativeAdLayout;
    /**
     * True only when the manager exists and there is an active network that is both available and
     * connected; with no active network, for example in airplane mode, it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
        // Only code 100 is handled. If data is null, the first getParcelableExtra call throws, the
        // catch logs it, and no player is launched.
        switch (requestCode){
            case 100:
                try {
                    VideoInfo vInfo = data.getParcelableExtra("videoInfo");
                    videoId = data.getStringExtra("id");
                    videoDuration = data.getStringExtra("duration");

                    // The extras pass through unchanged; PlayerActivity parses "duration" as an
                    // integer seek offset, so "42500" resumes at 42500.
                    Intent intent =new Intent(getApplicationContext(),PlayerActivity.class);
                    intent.putExtra("videoInfo",vInfo);
                    intent.putExtra("duration",videoDuration);
                    intent.putExtra("id",videoId);
                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and outside touches cannot dismiss the dialog; only its two buttons close
        // it.
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes this activity and every activity below it in the task with the same
                // affinity, so the app closes instead of falling back to an earlier screen.
                finishAffinity();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from analytics setup is swallowed, so the screen is still built when
        // initialization fails.
        try{
            Fabric.with(this, new Crashlytics());
            Fabric.with(this, new Answers());
            if (Fabric.isInitialized()) {
                Answers.getInstance().logCustom(new CustomEvent("MainActivity"));
            }
        }catch (Exception e){

        }
        // Inflated before any findViewById or setupDrawer call, since those look up views in this
        // layout.
        setContentView(R.layout.activity_main);

        //Facebook Ads
        AudienceNetworkAds.initialize(getApplicationContext());
        super.setupDrawer();
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.fbNativeAd);
        offlineLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        try {
            // Online, the native ad is loaded and shown while the offline layout is hidden;
            // offline, the two are swapped. An exception from either branch is only logged.
            if (isNetworkAvailable()) {
                NativeAdLoader.loadAd(getApplicationContext(),nativeAdLayout);
                nativeAdLayout.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.GONE);
            } else {
                nativeAdLayout.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Three color resource ids, one pager page each.
        List<Integer> color = new ArrayList<>();
        color.add(R.color.colorBlack);
        color.add(R.color.colorAccent);
        color.add(R.color.colorWhite);

        bindViews();

        colorPagerAdapter = new ImagePagerAdapter(this, color);
        viewPager.setAdapter(colorPagerAdapter);

        // Tied to the pager after its adapter is set, so the indicator shows one dot per color.
        dotsIndicator.setViewPager(viewPager);

        // On first start this adapter is built here and again in onResume.
        continueWatchRecycler.setAdapter(new ContinueWatchAdapter(
                getApplicationContext(),
                MainActivity.this
        ));

        // The visibility check builds a separate adapter instance with the same arguments and
        // reads its count; the row is shown only when that count is above zero.
        if (new ContinueWatchAdapter(getApplicationContext(), MainActivity.this).getItemCount() > 0) {
            continueWatchContainer.setVisibility(View.VISIBLE);
        } else{
            continueWatchContainer.setVisibility(View.GONE);
        }

        apiService = ApiClient.getClient().create(ApiService.class);

        Call<CategoryResponse> call = apiService.getCategoryNameList();

        // Cannot be cancelled by the user; each callback path below dismisses it, so it stays up
        // until the request finishes.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread,
        // which is why the callback can set the RecyclerView adapter directly.
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("------>>" ,"onFail" + t.getMessage() );
            }

            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // An error status has no body: no categories, as on a failure.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                List<Category> list = response.body().getCategories();
                categoriesAdapter = new CategoriesAdapter(MainActivity.this,list);
                categoriesRecycler.setAdapter(categoriesAdapter);
                progressDialog.dismiss();

            }
        });

        showAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,ContinueWatchActivity.class);
                startActivity(intent);
            }
        });

        // Token registration and the alarm come last, after the screen is set up.
        registerFirebaseToken();
        scheduleService();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh adapter is built on every resume rather than kept from onCreate, so the row is
        // redrawn after returning from the player or other screens.
        continueWatchRecycler.setAdapter(new ContinueWatchAdapter(
                getApplicationContext(),
                MainActivity.this
        ));

        if (new ContinueWatchAdapter(getApplicationContext(), MainActivity.this).getItemCount() > 0) {
            continueWatchContainer.setVisibility(View.VISIBLE);
        } else{
            continueWatchContainer.setVisibility(View.GONE);
        }

        //Clear notification
        NotificationHelper.cancelAllNotifications(getApplicationContext());
    }


}
