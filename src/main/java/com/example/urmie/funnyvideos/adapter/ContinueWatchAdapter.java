/*
 * Lists PlaybackStore's unfinished videos as cards, each with a title and a Glide preview loaded
 * from the video URL. A tap builds a VideoInfo from the URL and title and starts PlayerActivity
 * directly. When InterstitialAds decides an ad is due and SplashscreenActivity holds one, the tap
 * instead starts FullScreenAds for result with the same extras, so the player can be opened after
 * Close. Either way the saved position travels in the duration extra.
 */
package com.example.urmie.funnyvideos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.urmie.funnyvideos.Activity.PlayerActivity;
import com.example.urmie.funnyvideos.Activity.SplashscreenActivity;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.AdUtils.InterstitialAds;
import com.example.urmie.funnyvideos.database.PlaybackStore;
import com.example.urmie.funnyvideos.model.Video;
import com.funnyvid.latesthdvideoapp.R;

import java.util.List;

import tcking.github.com.giraffeplayer2.VideoInfo;

/**
 * The videos left part-way, read from PlaybackStore when the adapter is built. A tap resumes one
 * in PlayerActivity at its saved position, every Nth tap through the in-house ad first.
 */
public class ContinueWatchAdapter extends RecyclerView.Adapter<ContinueWatchAdapter.ContinueWatchViewHolder>
{
    private Context context;
    private Activity activity;
    private List<Video> videos;

    public ContinueWatchAdapter(Context ctx, Activity activity)
    {
        this.context = ctx;
        this.activity = activity;
        // The rows are read once, here; videos saved or completed later appear only when a new
        // adapter is built. An empty store gives zero rows.
        PlaybackStore store = new PlaybackStore(ctx);
        store.open();
        this.videos = store.getUnfinished();
    }

    private void resume(Video video)
    {
        VideoInfo videoInfo = new VideoInfo(video.getUrl()).setTitle(video.getTitle());
        // shouldShowAd is evaluated first, so the tap is counted even when no in-house ad is
        // loaded; with none loaded, the video plays directly.
        if (InterstitialAds.shouldShowAd(context) && SplashscreenActivity.currentAd != null) {
            // Request code 100 matches the "resultCode" extra; MainActivity.onActivityResult
            // opens the player with what Close hands back.
            activity.startActivityForResult(new Intent(context, FullScreenAds.class)
                    .putExtra("resultCode", 100)
                    .putExtra("playerActivity", true)
                    .putExtra("videoInfo", videoInfo)
                    .putExtra("id", video.getId())
                    .putExtra("duration", video.getPosition()), 100);
        } else {
            // These are the same three extras the ad path hands on, so the player gets the same
            // video and position either way.
            activity.startActivity(new Intent(context, PlayerActivity.class)
                    .putExtra("videoInfo", videoInfo)
                    .putExtra("id", video.getId())
                    .putExtra("duration", video.getPosition()));
        }
    }

    @Override
    public int getItemCount()
    {
        return videos.size();
    }

    @Override
    public ContinueWatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.video_card_item, parent, false);
        return new ContinueWatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContinueWatchViewHolder holder, int position)
    {
        Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        Glide.with(context).load(video.getUrl()).into(holder.preview);
    }

    public class ContinueWatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView preview;
        TextView title;

        public ContinueWatchViewHolder(View itemView)
        {
            super(itemView);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            title = (TextView) itemView.findViewById(R.id.video_name);
            // Video carries no view count, so the views label is hidden in this card layout, which
            // the history list also uses.
            itemView.findViewById(R.id.views).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition is read at tap time, so the video resumed is the row's current
            // one.
            resume(videos.get(getAdapterPosition()));
        }
    }
}
