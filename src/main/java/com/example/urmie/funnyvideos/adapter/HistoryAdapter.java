/*
 * Binds VideoItem rows from the given list into video_card_item cards showing the title, the view
 * count and a Glide thumbnail. A tap hands the row's URL and title to LatestVideosAdapter.play
 * with the adapter's context. The list is used as passed, so after changing it the adapter must be
 * notified.
 */
package com.example.urmie.funnyvideos.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;

import java.util.ArrayList;

/**
 * The watched videos; a tap plays one in the player through LatestVideosAdapter.play.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>
{
    private Context context;
    private ArrayList<VideoItem> videos;
    Activity activity;

    public HistoryAdapter(Context ctx, ArrayList<VideoItem> videos, Activity activity)
    {
        this.context = ctx;
        this.videos = videos;
        this.activity = activity;
    }

    private void playVideo(int position)
    {
        try {
            // Any exception from starting playback is printed and swallowed, so a bad row leaves
            // the list as it was instead of failing the tap.
            LatestVideosAdapter.play(context, videos.get(position).getVideoUrl(), videos.get(position).getTitle());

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
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.video_card_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position)
    {
        VideoItem video = videos.get(position);
        holder.title.setText(video.getTitle());
        // String concatenation turns a null count into null views; a row with views 12 reads 12
        // views.
        holder.views.setText(video.getViews() + " views");
        // getThumb is set only by the constructor, which history rows use with a full URL; items
        // parsed from the API have it null.
        Glide.with(context).load(video.getThumb()).into(holder.preview);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView preview;
        TextView title;
        TextView views;

        public HistoryViewHolder(View itemView)
        {
            super(itemView);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            title = (TextView) itemView.findViewById(R.id.video_name);
            views = (TextView) itemView.findViewById(R.id.views);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            playVideo(getAdapterPosition());
        }
    }
}
