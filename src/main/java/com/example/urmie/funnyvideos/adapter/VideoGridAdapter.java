/*
 * Shows VideoItem records as grid cells with title, view count, duration and a Glide preview, and
 * opens VideoActivity with the whole list and the tapped position. The two play buttons and the
 * cell all route to one click handler. That handler asks InterstitialAds whether an ad is due, and
 * then either opens the activity at once or goes through showAdThenOpen. The ad route launches
 * FullScreenAds with request code 100 and carries the list and position in the intent instead of a
 * player request.
 */
package com.example.urmie.funnyvideos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.urmie.funnyvideos.Activity.SplashscreenActivity;
import com.example.urmie.funnyvideos.Activity.VideoActivity;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.AdUtils.InterstitialAds;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;
import com.google.android.gms.ads.AdListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<VideoItem> videos = new ArrayList<>();
    /**
     * Passed to InterstitialAds.getInstance and used to start FullScreenAds for a result, so the
     * result returns to this activity.
     */
    private Activity activity;

    public VideoGridAdapter(Context ctx, List<VideoItem> videos, Activity activity)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.activity=activity;

    }

    /**
     * The list goes in under "arraylist" through a Serializable cast; a list type that is not
     * Serializable throws ClassCastException, which the catch prints, and nothing opens. A
     * position of -1 from an unbound holder is passed on as is.
     */
    private void openVideoActivity(final int position)
    {
        try {
            Intent intent = new Intent(context,VideoActivity.class);
            intent.putExtra("arraylist",(Serializable)videos);
            intent.putExtra("position",position);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        bindViewHolder((VideoGridViewHolder)holder, position);
    }

    public void bindViewHolder(VideoGridViewHolder holder, final int position)
    {
        VideoItem video = videos.get(position);


        holder.title.setText(video.getTitle());
        holder.views.setText(video.getViews() + " views");
        holder.duration.setText(video.getDuration());

        Glide.with(context).load("http://videos.example/fun_videos/"+video.getVideoPath()).into(holder.preview);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public VideoGridViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.videos_recycler_item, parent, false);
        VideoGridViewHolder holder = new VideoGridViewHolder(view);

        // Half the parent's measured width is the minimum for both sides, giving square two-column
        // cells: a 1080-pixel-wide parent gives 540 by 540. Before the parent is measured its
        // width is 0, and no minimum applies.
        int gridWidth = parent.getMeasuredWidth()/2;
        view.setMinimumHeight(gridWidth);
        view.setMinimumWidth(gridWidth);

        return holder;
    }

    public class VideoGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView preview;
        TextView title;
        TextView views;
        TextView duration;
        Button play1Button;
        Button play2Button;


        public VideoGridViewHolder(View itemView)
        {
            super(itemView);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            title = (TextView) itemView.findViewById(R.id.video_name);
            views = (TextView) itemView.findViewById(R.id.views);
            duration = (TextView) itemView.findViewById(R.id.duration);
            play1Button = (Button) itemView.findViewById(R.id.play1);
            play2Button = (Button) itemView.findViewById(R.id.play2);
            // Both buttons are dereferenced directly, so the cell layout must contain both play
            // ids.
            play1Button.setOnClickListener(this);
            play2Button.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // All three registered views lead to the same action.
            if (v == play1Button || v == itemView || v == play2Button)
            {
                try {
                    if (InterstitialAds.shouldShowAd(context)) {
                        showAdThenOpen(true,false,context,activity,getAdapterPosition());
                    } else {
                        openVideoActivity(getAdapterPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Offline, the activity opens at once; with showAd true the primary interstitial is shown and
     * the activity opens when it closes; with showAd false, FullScreenAds is launched only when
     * SplashscreenActivity.currentAd is non-null, otherwise the activity opens directly.
     */
    public void showAdThenOpen(boolean showAd, final boolean appExit, final Context ctx, Activity act, final int position)
    {


        if (isNetworkAvailable(ctx)) {


            if (showAd) {
                // A failed primary ad calls back in with showAd false, which reaches the else
                // branch and does not recurse, so there is at most one retry.
                InterstitialAds.getInstance(act).showPrimaryAd(new AdListener() {
                    @Override
                    public void onAdClosed()

                    {

                        openVideoActivity(position);


                    }

                    @Override
                    public void onAdFailedToLoad(int i)
                    {
                        showAdThenOpen(false, false, ctx, act, position);

                    }
                });


            } else {

                  if (SplashscreenActivity.currentAd !=null)
                  {
                      Log.e("abc","123");
                    final Object value = new Object();

                    Bundle bundle = new Bundle();
                    // Bundle.putBinder exists only from API 18 on, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        bundle.putBinder("object_value", new ObjectBinder(value));
                    }

                    // Request code 100 matches the "resultCode" extra. The list and the tapped
                    // position go along with "videoActivity" set to true.
                    act.startActivityForResult(new Intent(ctx, FullScreenAds.class)
                            .putExtra("resultCode",100)
                            .putExtra("arraylist",(Serializable) videos)
                            .putExtra("position",position)
                            .putExtra("videoActivity",true), 100);      // with ArrayList


                }else
                  {

                      Log.e("abc","1");
                      openVideoActivity(position);

                  }


            }

        }else
        {
            // without a connection no ad is shown
            openVideoActivity(position);
        }
    }

    /**
     * False when the service is missing or when no active network is both available and connected;
     * callers then open the activity without an ad.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                available = true;
            }
        }
        return available;
    }

}
