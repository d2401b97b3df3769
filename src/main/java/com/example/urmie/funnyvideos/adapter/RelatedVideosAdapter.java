/*
 * Backs a list whose row 0 is a fixed header layout and whose later rows each show one VideoItem,
 * shifted by one index. Tapping a row or its play button reports the item to a
 * RelatedVideoListener, and each row's popup menu passes the item's full URL to the listener's
 * download or share callback. One holder class serves both row kinds, so views missing from the
 * header come back null from findViewById. Any video view in a row reports the start of preparing
 * and the completion of playback as toasts.
 */
package com.example.urmie.funnyvideos.adapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer2.VideoView;
import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;

public class RelatedVideosAdapter extends RecyclerView.Adapter
{
    private Context context;
    public LayoutInflater inflater;
    private ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Receives every row action; the click and menu handlers call it without a null check, so it
     * must be non-null before the first tap.
     */
    public RelatedVideoListener listener;

    public RelatedVideosAdapter(Context ctx, ArrayList<VideoItem> videos, RelatedVideoListener listener)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.listener = listener;
    }

    /**
     * With three videos the count is 4: position 0 is the header and positions 1 to 3 map to
     * indices 0 to 2; an empty list still has the header row.
     */
    @Override
    public int getItemCount()
    {
        // one extra row for the item at position 0
        return videos.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only these two types exist, and createHolder and bindViewHolder branch on the same two
        // values.
        if(position == 0)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        bindViewHolder((RelatedVideoViewHolder) holder, position);
    }

    public void bindViewHolder(final RelatedVideoViewHolder holder, int position)
    {

        if(getItemViewType(position) == 0)
        {
            // all the Elements in position = 0 while inflating the view
        }
        else if(getItemViewType(position) == 1)
        {
            // Skips the header: adapter position 1 reads videos.get(0).
            VideoItem video = videos.get(position - 1);


            // Final so the menu listener below, built on each bind, reports this row's URL;
            // rebinding a recycled holder replaces the listener and with it the URL.
            final String url = "http://videos.example/fun_videos/" + video.getVideoPath();
            holder.title.setText(video.getTitle());
            // A view count of 12 shows as "12 views".
            holder.views.setText(video.getViews() + " views");

            Glide.with(context).load("http://videos.example/fun_videos/" + video.getVideoPath()).into(holder.preview);


            holder.optionMenu.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PopupMenu popup = new PopupMenu(context, holder.optionMenu);

                    popup.inflate(R.menu.recycler_menu);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId())
                            {
                                case R.id.download:

                                    listener.onDownload(url);

                                    break;

                                case R.id.share:

                                    listener.onShare(url);

                                    break;
                            }

                            // Returns false for every item; ids other than download and share fall
                            // through the switch with no action.
                            return false;
                        }
                    });

                    popup.show();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public RelatedVideoViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = null;

        // getItemViewType yields only 0 or 1, so exactly one branch inflates a view.
        if(viewType == 0)
        {
            view = inflater.inflate(R.layout.zero_position_item, parent, false);
        }
        else if(viewType == 1)
        {
            view = inflater.inflate(R.layout.related_recycler_item, parent, false);
        }

        RelatedVideoViewHolder holder = new RelatedVideoViewHolder(view);

        return holder;
    }

    public interface RelatedVideoListener
    {
        void onVideoSelected(VideoItem video);
        void onShare(String url);
        void onDownload(String url);
    }

    /**
     * Shows a short toast with the video URI when playback starts preparing and again when it
     * completes.
     */
    private PlayerListener playerListener = new DefaultPlayerListener()
    {
        @Override
        public void onCompletion(GiraffePlayer player)
        {
            Toast.makeText(context, "play completion:" + player.getVideoInfo().getUri(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onPreparing(GiraffePlayer player)
        {
            Toast.makeText(context, "start playing:" + player.getVideoInfo().getUri(), Toast.LENGTH_SHORT).show();
        }
    };

    public class RelatedVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView preview;
        TextView title;
        TextView views;
        Button playButton;
        ImageView optionMenu;
        private VideoView videoView;

        public RelatedVideoViewHolder(View itemView) {
            super(itemView);

            preview = (ImageView) itemView.findViewById(R.id.preview);

            title = (TextView) itemView.findViewById(R.id.video_name);

            views = (TextView) itemView.findViewById(R.id.view_count);
            
            playButton = (Button) itemView.findViewById(R.id.play);

            optionMenu = (ImageView) itemView.findViewById(R.id.optionmenu);
            videoView=(VideoView) itemView.findViewById(R.id.video_view);
            // Only layouts that include the video view get the player listener.
            if (videoView!=null){
                videoView.setPlayerListener(playerListener);
            }

            if(playButton != null)
            {
                playButton.setOnClickListener(this);
            }

            // The header row gets the click listener too; onClick ignores it by its position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if (v == itemView || v == playButton)
            {
                // Position 0 is the header and -1 means the holder is unbound, so both are
                // skipped; position 2 reports videos.get(1).
                if(getAdapterPosition() > 0) {
                    listener.onVideoSelected((videos.get(getAdapterPosition() - 1)));
                }
            }
        }
    }
}
