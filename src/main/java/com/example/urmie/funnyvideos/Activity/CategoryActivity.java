/*
 * Shows the videos of one category, named by the launching intent's "cat_name" extra. onCreate
 * sets up the drawer, binds views, starts a native ad, sets both titles and a two-column grid,
 * then fires two asynchronous Retrofit calls with that name. One call fills the grid behind a
 * spinner and the other fills the latest-videos list silently, each by building a new adapter from
 * the returned list. onActivityResult handles request code 100 by opening VideoActivity with a
 * returned list and position, and code 200 by playing a returned VideoInfo in GiraffePlayer.
 */
package com.example.urmie.funnyvideos.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.example.urmie.funnyvideos.AdUtils.NativeAdLoader;
import com.example.urmie.funnyvideos.Retrofit.ApiClient;
import com.example.urmie.funnyvideos.Retrofit.ApiService;
import com.example.urmie.funnyvideos.adapter.LatestVideosAdapter;
import com.example.urmie.funnyvideos.adapter.VideoGridAdapter;
import com.example.urmie.funnyvideos.decoration.GridSpacingItemDecoration;
import com.example.urmie.funnyvideos.response.VideoListResponse;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.facebook.ads.NativeAdLayout;
import com.funnyvid.latesthdvideoapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class CategoryActivity extends BaseActivity {

    private RecyclerView latestRecycler;
    private RecyclerView videoRecycler;
    private VideoGridAdapter categoryAdapter;
    private LatestVideosAdapter latestAdapter;
    private ApiService apiService;
    private TextView categoryTitle;
    private String catName;
    /**
     * Passed to both adapters; it is assigned in onCreate before either request is started.
     */
    Activity activity;
    /**
     * Hold only the most recent list and position received in onActivityResult.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    private int position;
    NativeAdLayout adLayout;
    NestedScrollView scrollView;

    private void loadCategoryVideos() {

        Call<VideoListResponse> call = apiService.getCategoryDataList(catName);
        // Final so the callback can dismiss it. It is dismissed on every path: null body, success
        // and failure. Because it cannot be cancelled, the user waits until one of those runs.
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(CategoryActivity.this);
        progressDialog.setMax(100);
        progressDialog.setMessage("Loading..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        call.enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                // An error status has no body: the grid stays empty, as on a failure.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Each successful response replaces the grid's adapter instead of adding to an
                // existing one.
                List<VideoItem> videoItems = response.body().getVideoList();
                categoryAdapter = new VideoGridAdapter(CategoryActivity.this,
                        videoItems, activity);
                videoRecycler.setAdapter(categoryAdapter);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("------>>", "111" + t.getMessage());

            }
        });
    }

    private void loadLatestVideos() {

        // Uses the same category name as the grid request, but shows no progress dialog.
        Call<VideoListResponse> call = apiService.getLatestVideoList(catName);

        call.enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                // An error status leaves the latest list without an adapter, so it shows nothing.
                if (response.body() == null) {
                    return;
                }
                List<VideoItem> videoItems = response.body().getVideoList();
                latestAdapter = new LatestVideosAdapter(CategoryActivity.this,
                        videoItems, activity);
                latestRecycler.setAdapter(latestAdapter);
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                Log.e("------>>", "000" + t.getMessage());
            }
        });
    }

    public void bindViews() {
        latestRecycler = (RecyclerView) findViewById(R.id.latest_recycerview);
        videoRecycler = (RecyclerView) findViewById(R.id.video_recyclerview);
        categoryTitle = (TextView) findViewById(R.id.cat_name);
        adLayout = (NativeAdLayout) findViewById(R.id.fbNativeAd);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScroll);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 100 the result's "arraylist" and "position" extras are passed on to
        // VideoActivity; position falls back to 0 when absent. A null data intent throws inside
        // the try and is only printed.
        if (requestCode == 100) {
            try {

                videoList = (ArrayList<VideoItem>) data.getSerializableExtra("arraylist");
                position = data.getIntExtra("position", 0);

                Intent i = new Intent(getApplicationContext(), VideoActivity.class);
                i.putExtra("arraylist", videoList);
                i.putExtra("position", position);
                startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 200) {
            // For code 200 the result carries a parcelable VideoInfo under "__video_info__", which
            // is handed straight to GiraffePlayer.
            try {

                VideoInfo videoInfo = data.getParcelableExtra("__video_info__");
                GiraffePlayer.play(getApplicationContext(), videoInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Must follow setContentView, since setupDrawer looks up the drawer, toolbar and
        // navigation view in this layout.
        super.setupDrawer();

        activity = CategoryActivity.this;

        // Must run before the ad load and setText below, which use the fields it fills.
        bindViews();

        // Ad errors are caught, so the category content still loads when the ad fails.
        try {
            NativeAdLoader.loadAd(getApplicationContext(), adLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read before the requests are built, since both pass it as their query value.
        catName = getIntent().getStringExtra("cat_name");
        categoryTitle.setText(catName);
        getSupportActionBar().setTitle(catName);

        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // The span count of 2 matches the GridLayoutManager's two columns.
        videoRecycler.addItemDecoration(new GridSpacingItemDecoration(15, 2));

        // The service must exist before the two load calls below use it.
        apiService = ApiClient.getClient().create(ApiService.class);

        // The two requests run concurrently and can finish in either order; each only touches its
        // own list.
        loadCategoryVideos();
        loadLatestVideos();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
