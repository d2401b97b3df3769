/*
 * Binds VideoItem records to rows that show only a Glide-loaded preview, and plays a tapped video
 * full screen through GiraffePlayer. Row and play-button taps both ask InterstitialAds whether an
 * ad is due. If no ad is due, playVideo puts a fixed base URL in front of the item's path and
 * passes it to play. If an ad is due, showAdThenPlay chooses between the primary interstitial, the
 * FullScreenAds screen and direct playback.
 */
package com.example.urmie.funnyvideos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.urmie.funnyvideos.Activity.SplashscreenActivity;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.AdUtils.InterstitialAds;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class LatestVideosAdapter extends RecyclerView.Adapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<VideoItem> videos = new ArrayList<>();
    /**
     * Passed to InterstitialAds.getInstance and used to start FullScreenAds for a result, so the
     * result comes back to this activity rather than to context.
     */
    Activity activity;

    public LatestVideosAdapter(Context ctx, List<VideoItem> videos, Activity activity)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.activity = activity;
    }

    /**
     * Builds the player request from the item's path and title and hands it to GiraffePlayer.play.
     * Any exception is printed and the tap does nothing more.
     */
    private void playVideo(final int position)
    {
        try {
            // Path and title come from the same index. A tap while the holder is unbound gives
            // position -1, and videos.get(-1) throws IndexOutOfBoundsException, which the catch
            // below prints, so the tap has no effect.
            play(context, "http://videos.example/fun_videos/" + videos.get(position).getVideoPath(), videos.get(position).getTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a video URL full screen with the player options every list uses.
     */
    static void play(Context context, String url, String title)
    {
        // The same title, two options and top bar are rebuilt inline in showAdThenPlay for the
        // FullScreenAds intent, so changing them here alone would make the two routes play
        // differently.
        VideoInfo in = new VideoInfo(url).setTitle(title)
                .addOption(Option.create(4, "infbuf", 1L))
                .addOption(Option.create(1, "multiple_requests", 1L))
                .setShowTopBar(true);


        GiraffePlayer.play(context, in);
    }

    @Override
    public int getItemCount()
    {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // The cast holds because createHolder returns a LatestVideoViewHolder for every view type.
        bindViewHolder((LatestVideoViewHolder)holder,position);

    }

    public void bindViewHolder(LatestVideoViewHolder holder, final int position)
    {
        VideoItem video = videos.get(position);

        // Only the preview is bound, from the same URL the player gets; Glide's into cancels any
        // earlier load on a recycled ImageView, so an old preview does not land on a reused row.
        Glide.with(context).load("http://videos.example/fun_videos/" +video.getVideoPath()).into(holder.preview);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public LatestVideoViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.latest_video_recycler_item, parent, false);
        LatestVideoViewHolder holder = new LatestVideoViewHolder(view);

        return holder;
    }

    public class LatestVideoViewHolder extends RecyclerView.ViewHolder
    {
        ImageView preview;

        Button playButton;

        public LatestVideoViewHolder(View itemView)
        {
            super(itemView);

            preview= itemView.findViewById(R.id.preview);
            playButton = itemView.findViewById(R.id.play);

            // Listeners are attached once per holder rather than per bind, so they read
            // getAdapterPosition at click time instead of a position captured when the row was
            // bound.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (InterstitialAds.shouldShowAd(context)) {
                        showAdThenPlay(true,false,context,activity,getAdapterPosition());
                    } else {
                        playVideo(getAdapterPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the play-button listener, this one also catches exceptions thrown by
                    // the ad check and by the ad flow.
                    try {
                        if (InterstitialAds.shouldShowAd(context)) {
                            showAdThenPlay(true,false,context,activity,getAdapterPosition());
                        } else {
                            playVideo(getAdapterPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Four routes for the same position: offline, play at once; showAd true, show the primary
     * interstitial and play when it closes; showAd false with SplashscreenActivity.currentAd set,
     * hand the video to FullScreenAds; showAd false without it, play directly.
     */
    public void showAdThenPlay(boolean showAd, final boolean appExit, final Context ctx, Activity act, final int position)
    {


        if (isNetworkAvailable(ctx)) {


            if (showAd) {
                // On a failed load it calls itself with showAd false, which lands in the else
                // branch and never recurses again, so a failed primary ad costs one extra pass.
                InterstitialAds.getInstance(act).showPrimaryAd(new AdListener() {
                    @Override
                    public void onAdClosed()

                    {

                        playVideo(position);


                    }

                    @Override
                    public void onAdFailedToLoad(int i)
                    {
                        showAdThenPlay(false, false, ctx, act, position);

                    }
                });


            } else {

               if (SplashscreenActivity.currentAd !=null)
               {
                   Log.e("=========>>URL","http://videos.example/fun_videos/"+videos.get(position).getVideoPath());
                   // The request is not played here but travels in the intent under
                   // "__video_info__", with "latestvideo" true and "resultCode" 200 equal to the
                   // request code.
                   VideoInfo myVideoInfo = new VideoInfo("http://videos.example/fun_videos/" + videos.get(position).getVideoPath()).setTitle(videos.get(position).getTitle())
                           .addOption(Option.create(4, "infbuf", 1L))
                           .addOption(Option.create(1, "multiple_requests", 1L))
                           .setShowTopBar(true);
                   Log.e("==========>>VideoINFO",myVideoInfo.toString());

                   act.startActivityForResult(new Intent(ctx, FullScreenAds.class)
                           .putExtra("resultCode",200)
                           .putExtra("__video_info__",myVideoInfo)
                           .putExtra("latestvideo",true), 200);


               }else
               {

                   Log.e("abc","1");
                   playVideo(position);


               }

            }
        }else
        {
            // without a connection no ad is shown
            playVideo(position);
        }
    }

    /**
     * True only when a ConnectivityManager exists and the active network reports both available
     * and connected; no service or no active network gives false, and callers then play without an
     * ad.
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
