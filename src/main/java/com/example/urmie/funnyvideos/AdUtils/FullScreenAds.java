/*
 * Shows a full-screen house ad for the next AdItem in AdRegistry.ads, then hands control back to
 * the screen that launched it. onCreate reads three Boolean route flags and the video extras from
 * the intent. It takes the ad at the shared InterstitialAds.currentIndex, advances that index and
 * fills the icon, banner, name, rating, installs and description views. Tapping a content view
 * opens the ad's Play Store page, the close button returns the video extras, and both set the
 * launcher's resultCode and finish. Back instead starts VideoActivity or PlayerActivity, or plays
 * the video with GiraffePlayer.
 */
package com.example.urmie.funnyvideos.AdUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.urmie.funnyvideos.Activity.PlayerActivity;
import com.example.urmie.funnyvideos.Activity.VideoActivity;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer2.VideoInfo;

public class FullScreenAds extends AppCompatActivity implements View.OnClickListener {

    private AdItem currentAd;
    private int resultCode;
    private Boolean fromVideoActivity;
    private int position;
    private Boolean fromPlayerActivity;
    private ArrayList<VideoItem> videos=new ArrayList<>();
    private String videoId,duration;
    private VideoInfo videoInfo;

    /**
     * super.onBackPressed finishes this screen. The flags are then checked in the order
     * videoActivity, playerActivity, latestvideo, and the first true one picks the screen to
     * start; with none true, nothing is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(fromVideoActivity)
        {
            Intent intent= new Intent(getApplicationContext(),VideoActivity.class);
            intent.putExtra("arraylist",videos);
            intent.putExtra("position",position);
            startActivity(intent);
        }
        else if(fromPlayerActivity)
        {
            Intent intent= new Intent(getApplicationContext(),PlayerActivity.class);
            intent.putExtra("id",videoId);
            intent.putExtra("duration",duration);
            intent.putExtra("videoInfo",videoInfo);
            startActivity(intent);
        } else if (fromLatestVideo){
            tcking.github.com.giraffeplayer2.GiraffePlayer.play(getApplicationContext(),extraVideoInfo);
        }
    }

    private Boolean fromLatestVideo;
    private VideoInfo extraVideoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ads);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras must be non-null here; getBoolean gives false for a missing key, so each route
        // flag is false unless the launcher set it.
        fromVideoActivity=getIntent().getExtras().getBoolean("videoActivity");
        fromPlayerActivity=getIntent().getExtras().getBoolean("playerActivity");
        fromLatestVideo=getIntent().getExtras().getBoolean("latestvideo");

        // Missing extras leave these null, with position 0, and onBackPressed and the close button
        // pass them on unchanged.
        videos=(ArrayList<VideoItem>) getIntent().getSerializableExtra("arraylist");
        position=getIntent().getIntExtra("position",0);
        videoInfo= getIntent().getParcelableExtra("videoInfo");
        extraVideoInfo= getIntent().getParcelableExtra("__video_info__");
        videoId=getIntent().getStringExtra("id");
        duration=getIntent().getStringExtra("duration");

        if(extraVideoInfo != null) {
            Log.e("==========>>VideoINFO_1", extraVideoInfo.toString());
        }

        try {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Defaults to 0 when absent; both click paths echo it back through setResult.
                resultCode=bundle.getInt("resultCode",0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Take the next ad in rotation and wrap the index around
        currentAd = AdRegistry.ads.get(InterstitialAds.currentIndex);
        // With three ads, index 2 shows ads[2] and becomes 3, which is above size - 1 = 2, so it
        // wraps to 0. get runs before the check, so the list must be non-empty and the index in
        // range.
        InterstitialAds.currentIndex++;
        if (InterstitialAds.currentIndex > AdRegistry.ads.size() - 1) {
            InterstitialAds.currentIndex = 0;
        }

        findViewById(R.id.rootView).setOnClickListener(this);

        ImageView imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);
        TextView txtAppName = (TextView) findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);
        ImageView imgAppBanner = (ImageView) findViewById(R.id.imgAppBanner);
        imgAppBanner.setOnClickListener(this);
        TextView txtRating = (TextView) findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);
        TextView txtInstalls = (TextView) findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);
        TextView txtDescription1 = (TextView) findViewById(R.id.txtDescription1);
        txtDescription1.setOnClickListener(this);
        TextView txtDescription2 = (TextView) findViewById(R.id.txtDescription2);
        txtDescription2.setOnClickListener(this);
        LinearLayout btnClose = (LinearLayout) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        // With a null entry the views keep the values from the layout.
        if (currentAd != null) {

            // appIcon and banner are relative paths appended to the same base URL, and Glide loads
            // them into the views asynchronously.
            Glide.with(this)
                    .load("https://ads.example/MyCustomAds/" + currentAd.appIcon)
                    .into(imgAppIcon);

            txtAppName.setText(currentAd.appName);

            Glide.with(this)
                    .load("https://ads.example/MyCustomAds/" + currentAd.banner)
                    .into(imgAppBanner);

            txtRating.setText(currentAd.rating);

            txtInstalls.setText(currentAd.download);

            // The split drops trailing empty pieces, so "Great app." gives one piece, shown in
            // txtDescription2 with txtDescription1 hidden. "Fast. Free. Fun" gives three pieces,
            // and the third pass writes descriptions[1] again, so only two sentences ever show.
            String[] descriptions = currentAd.description.split("\\.");
            // An empty description splits into one empty piece, so txtDescription1 hides and
            // txtDescription2 gets empty text.
            if (descriptions.length == 1) {
                txtDescription1.setVisibility(View.GONE);
                txtDescription2.setText(descriptions[0]);
            } else {
                for (int i = 0; i < descriptions.length; i++) {

                    if (i == 0) {
                        // A leading dot, as in ".Hi.There", gives an empty first piece, which
                        // hides txtDescription1 while txtDescription2 shows "Hi".
                        if (!descriptions[0].isEmpty()) {
                            txtDescription1.setText(descriptions[0]);
                        } else {
                            txtDescription1.setVisibility(View.GONE);
                        }
                    } else {
                        if (!descriptions[1].isEmpty()) {
                            txtDescription2.setText(descriptions[1]);
                        } else {
                            txtDescription2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The eight content ids share one case; any other id leaves the screen open because
        // default returns before finish.
        switch (v.getId()) {


            case R.id.rootView:
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
            case R.id.txtDescription1:
            case R.id.txtDescription2:

                // A null entry has no store page, so the tap does nothing.
                if (AdRegistry.ads == null || currentAd == null) {
                    return;
                }
                // Opens the store page through ACTION_VIEW on a URL built from appPackage;
                // setResult then passes resultCode with no data intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + currentAd.appPackage)));
                setResult(resultCode);

                break;
            case R.id.btnClose:
                // Returns every video extra that onCreate read, including both VideoInfo values,
                // under resultCode.
                Intent intent=new Intent();
                intent.putExtra("arraylist",videos);
                intent.putExtra("position",position);
                intent.putExtra("id",videoId);
                intent.putExtra("duration",duration);
                intent.putExtra("videoInfo",videoInfo);
                intent.putExtra("__video_info__",extraVideoInfo);
                setResult(resultCode,intent);
                break;
            default:
                return;
        }

        // Both handled cases reach this line, so opening the store page and closing both end this
        // screen.
        this.finish();
    }
}
