/*
 * Plays a video chosen from a related-videos list and lets the user like, share and download it.
 * onCreate reads the list and start position from the intent and opens three local stores. Once
 * the list is laid out, it binds the first list item's controls to the chosen video and starts
 * playback. bindVideo is the one place that sets the current-video fields, which the click
 * handlers, the permission callback and the player listener read later. Downloads run in an
 * AsyncTask that writes into a folder on external storage, and sharing either reuses that file or
 * downloads it first.
 */
package com.example.urmie.funnyvideos.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.urmie.funnyvideos.Retrofit.ApiClient;
import com.example.urmie.funnyvideos.Retrofit.ApiService;
import com.example.urmie.funnyvideos.adapter.RelatedVideosAdapter;
import com.example.urmie.funnyvideos.database.DatabaseHelper;
import com.example.urmie.funnyvideos.database.LikeStore;
import com.example.urmie.funnyvideos.database.PlaybackStore;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tcking.github.com.giraffeplayer2.VideoView;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.PlayerManager;

import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Serves as its own click listener for the like, share and download buttons and as the
 * related-list listener, so all these actions work from the same current-video fields.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, RelatedVideosAdapter.RelatedVideoListener
{
    /**
     * Replaced in onCreate by the list passed in the intent; the adapter and the onRelease lookup
     * both index into this same list.
     */
    private ArrayList<VideoItem> relatedVideos = new ArrayList<>();
    private RecyclerView relatedRecycler;
    private VideoView playerView;
    private RelatedVideosAdapter relatedAdapter;
    private int[] windowLocation = new int[2];
    private LinearLayout likeButton, shareButton, downloadButton;
    private TextView titleView, viewCountView, likeCountView, downloadLabel;
    private ImageView likeImage, downloadImage;
    private VideoView videoView;
    /**
     * Static, so every instance of this activity shares one pair of counts; bindVideo overwrites
     * them and the like handlers adjust likeCount in place.
     */
    private static long viewCount, likeCount;
    private String videoId, uploaderId, videoTitle, channel, category;
    private String videoUrl;
    private LikeStore likeStore;
    private DatabaseHelper historyStore;
    private PlaybackStore playbackStore;
    private ApiService apiService;

    /**
     * Index into relatedVideos of the video to show first; read from the intent, and 0 when the
     * extra is absent.
     */
    private int position;
    /**
     * Shortens a count to at most one decimal plus a suffix for its power of 1000, e.g. 1500
     * becomes "1.5k" and 2345678 becomes "2.3M"; values below 1000, negatives included, come back
     * as plain digits.
     */
    public static String formatCount(long value){
        if (value < 1000){
            return value + "";
        }
        // Number of whole thousand-groups: for 2345678 the log base 1000 is about 2.12, so i is 2,
        // which picks 'M' from the suffix string at index i-1.
        int i = (int)(Math.log(value)/Math.log(1000));
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        // Scales the value into its group, 2345678 / 1000^2 = 2.345678, which the "0.#" pattern
        // then rounds to 2.3.
        double workingNumber = value/Math.pow(1000, i);

        // The suffix string covers i from 1 to 6; the largest long, about 9.2e18, gives i = 6 and
        // 'E'.
        return String.format("%s%c", decimalFormat.format(workingNumber), "kMBTPE".charAt(i-1));
    }



    /**
     * Caches the controls of one list item view. Every later handler uses these fields, so this
     * must run before bindVideo or any click, which onCreate arranges by calling it first in its
     * posted runnable.
     */
    public void findItemViews(View itemView)
    {
        likeButton = (LinearLayout) itemView.findViewById(R.id.like);
        shareButton = (LinearLayout) itemView.findViewById(R.id.share);
        downloadButton = (LinearLayout) itemView.findViewById(R.id.download);
        titleView = (TextView) itemView.findViewById(R.id.video_name);
        viewCountView = (TextView) itemView.findViewById(R.id.view_count);
        likeCountView = (TextView) itemView.findViewById(R.id.like_count);
        likeImage = (ImageView) itemView.findViewById(R.id.like_image);
        downloadImage = (ImageView) itemView.findViewById(R.id.download_img);
        videoView = (VideoView) itemView.findViewById(R.id.video_view);
        downloadLabel = (TextView) itemView.findViewById(R.id.d_text);
    }
    /**
     * Switches playback to a video picked from the related list, reusing the first item's player
     * view.
     */
    @Override
    public void onVideoSelected(VideoItem item)
    {
        // bindVideo must run first, because it sets the videoUrl field that the restart below
        // plays.
        bindVideo(item);
        // Releasing the player fires the listener's onRelease, which saves the old video's
        // position by matching the released Uri, since the fields already describe the new video
        // at this point.
        videoView.getPlayer().release();
        videoView.setVideoPath(videoUrl).getPlayer().start();
    }

    @Override
    public void onShare(String videoUrl)
    {
        shareVideo(videoUrl);
    }

    /**
     * Downloads the URL the list item passed in, without sharing afterwards.
     */
    @Override
    public void onDownload(String videoUrl) {
        downloadVideo(videoUrl, false);
    }

    /**
     * Shares a local copy if one exists under the URL's last path segment; otherwise it downloads
     * the video and asks for sharing once the download ends. Without storage permission it
     * requests it with code 1 and returns, and onRequestPermissionsResult calls back in.
     */
    public void shareVideo(String videoUrl)
    {
        String mFileName;
        if(!checkStoragePermission(true))
            return;
        // The file name is everything after the last '/', e.g. ".../clip.mp4" gives "clip.mp4";
        // download and bindVideo derive it the same way, so all three agree on the file.
        mFileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
        File file = new File(getDownloadFolder(), mFileName);
        if(file.exists()) {
            shareFile(file);
        }
        else {
            downloadVideo(videoUrl, true);
        }
    }

    /**
     * Reports a like to the server asynchronously; onClick has already stored the local like flag
     * before this runs.
     */
    private void postLike(String uploaderId, String videoId){
        Call<Void> call = apiService.setLikeCount(uploaderId, videoId);
      call.enqueue(new Callback<Void>() {
          @Override
          public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
              // Retrofit calls onResponse for any HTTP reply, error statuses included, so the
              // shown count rises whenever the server answers; on failure only a log line is
              // written.
              likeCount += 1;

              likeCountView.setText(formatCount(likeCount) + " likes");
              Log.e("==========>>", "onResponse");
          }

          @Override
          public void onFailure(Call<Void> call, Throwable t) {
              Log.e("==========>>", t.toString());
              
          }
      });
    }

    /**
     * Tells the server the current video was viewed; called from the player's onPrepared.
     */
    private void postViewCount(String uploaderId, String videoId){
        apiService.setViewCount(uploaderId, videoId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                // Shows one more than the stored count without changing viewCount, e.g. "1.2k
                // views" for 1199 stored; a later bindVideo shows the stored value again.
                viewCountView.setText(formatCount(viewCount + 1) + " views");
                Log.e("==========>>", "onResponse");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("==========>>", t.toString());
            }
        });
    }

    /**
     * Starts a background download unless permission is missing or the target file already exists.
     * shareAfterDownload picks the permission request code and travels to the task as the string
     * "true" or "false".
     */
    public void downloadVideo(String videoUrl, Boolean shareAfterDownload ) {
        String mFileName;
        if(!checkStoragePermission(shareAfterDownload))
            return;

        mFileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
        File file = new File(getDownloadFolder(), mFileName);
        // A file with the same name counts as already downloaded; a failed download leaves none.
        if(file.exists()) {
            Toast.makeText(this, "Already downloaded!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The String array is passed as the varargs array itself, so doInBackground can cast its
        // Object[] back to String[].
        new DownloadTask().execute(new String[]{videoUrl, String.valueOf(shareAfterDownload)});
    }
    /**
     * Returns the download folder under the external storage root, creating it and any missing
     * parents when absent.
     */
    private File getDownloadFolder(){
        File filePath = new File(Environment.getExternalStorageDirectory(), "Funny Videos");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return filePath;
    }
    /**
     * Raw AsyncTask. onPreExecute shows the dialog on the UI thread and downloadFile streams the
     * file in the background. Progress and the final message reach the UI thread through
     * onProgressUpdate and onPostExecute.
     */
    private class DownloadTask extends AsyncTask {
        private ProgressDialog progressDialog;
        /**
         * Both are set in the background by downloadFile and read by onDownloadComplete after it
         * returns.
         */
        private boolean shareAfterDownload;
        private String fileName;

        /**
         * Returns the text for the closing toast, either the saved path or a generic error. params
         * holds the URL and then "true" or "false" for sharing.
         */
        protected String downloadFile(String... params) {
            try {
                // Set first, so that a failure below still names the file for onDownloadComplete.
                fileName = params[0].substring(params[0].lastIndexOf('/') + 1, params[0].length());
                URL url;
                url = new URL(params[0]);
                shareAfterDownload = Boolean.parseBoolean(params[1]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                int fileLength = urlConnection.getContentLength();
                // A second stream is opened from the URL itself, separate from the connection used
                // above to read the length.
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                File file = new File(getDownloadFolder(), fileName);

                OutputStream outputStream = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // Progress is a percentage of the content length, e.g. 524288 bytes read of
                    // 2097152 gives 524288*100/2097152 = 25; total is a long so total*100 stays in
                    // range on large files.
                    total += count;
                    // publishing the progress....
                    publishProgress(new String[]{"" + (int) ((total * 100) / fileLength)});
                    Log.d("TAG", "Progress: " + (int) ((total * 100) / fileLength));
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();

                // Context.getColor(int) exists only from API 23, so older devices keep the default
                // tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Views may be touched only on the UI thread, and this runs in the background.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadImage.setColorFilter(getColor(R.color.colorBlue));
                            downloadLabel.setTextColor(getColor(R.color.colorBlue));
                        }
                    });
                }

                // For example "Downloaded at: <folder>/clip.mp4"; onDownloadComplete shows this
                // text as a toast.
                return "Downloaded at: " + getDownloadFolder() + "/" + fileName;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A download cut short leaves no partial file to be shared or to block a retry.
                new File(getDownloadFolder(), fileName).delete();
                return "Something went wrong";
            }
        }

        /**
         * Runs on the UI thread after downloadFile. Whether the file exists is the success test,
         * because the error path deletes it.
         */
        protected void onDownloadComplete(String result) {
            File file = new File(getDownloadFolder(), fileName);
            // Broadcasts the new file so the media store, and apps reading from it, pick it up.
            if (file.exists())
                notifyMediaScanner(file);

            progressDialog.dismiss();
            // The dialog closes before the chooser opens; sharing happens only when it was
            // requested and the file is still present.
            if (shareAfterDownload && file.exists()) {
                shareFile(file);
        }
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
        }

        /**
         * Sets the bar from the percentage string; ProgressDialog's default maximum is 100, which
         * matches the percentage.
         */
        protected void updateProgress(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Adapts the raw AsyncTask signature to the typed helper; the cast holds because execute
         * received a String[].
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloadComplete((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the user cannot dismiss it mid-download; onDownloadComplete is
            // what closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * publishProgress received a String[], so the cast back holds.
         */
        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((String[]) values);
        }
    }

    /**
     * Returns true when storage can be used now. Otherwise it starts a runtime request and returns
     * false, so the caller stops and onRequestPermissionsResult resumes the action. Both read and
     * write grants are checked, but only write is requested.
     */
    public boolean checkStoragePermission(Boolean shareAfterDownload){
        // Before API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {

                Log.v("PERMISSION_LOG", "Permission is revoked");
                // The request code records which action to resume: 1 for share, 2 for a plain
                // download.
                if (shareAfterDownload) {
                    // Request code 1: share the file once it is downloaded
                    ActivityCompat.requestPermissions(VideoActivity.this,
                            new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                    return false;
                } else {
                    //Request download file (request code 2)
                    ActivityCompat.requestPermissions(VideoActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                    return false;
                }
            } else {
                //You already have the permission, just go ahead.
                Log.v("PERMISSION_LOG", "Permission is granted");
                return true;
            }
        }
        Log.v("PERMISSION_LOG", "Permission is granted");
        return true;
    }

    /**
     * Resumes the action that asked for permission, chosen by request code. Only the first result
     * is checked, matching the single permission requested, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //Resume task needs to be called
            Log.v("Video Activity","Permission: "+permissions[0]+ "was "+grantResults[0]);
        if(requestCode == 1) {
            // Uses the videoUrl field, i.e. the currently bound video, not the URL the original
            // call was given. A copy already downloaded is shared at once.
            shareVideo(videoUrl);
        }
            else if(requestCode == 2)
            {
                downloadVideo(videoUrl, false);
            }
        }
    }
    /**
     * Uses the media-scanner broadcast with a file Uri for the given path.
     */
    private void notifyMediaScanner(File file) {
        Uri contentUri = Uri.fromFile(file);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        sendBroadcast(mediaScanIntent);
    }


    /**
     * Offers the file to other apps through a chooser. The Uri comes from FileProvider with the
     * package name plus ".provider" as authority, which must match the app's declared provider, or
     * getUriForFile throws IllegalArgumentException.
     */
    private void shareFile(File file) {
        Uri uri;

        uri =  FileProvider.getUriForFile(this,getApplicationContext().getPackageName()+".provider",file);

        Intent videoIntent = new Intent(Intent.ACTION_SEND);
        videoIntent.setType("video/*");
        videoIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app open the content Uri without holding storage permission itself.
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(videoIntent, "Share video File"));
    }
    /**
     * Copies the item's fields into the current-video state and refreshes the title, counts, like
     * icon and download tint; it runs on first load and on every selection from the list.
     */
    public void bindVideo(VideoItem relatedVideo)
    {
        videoId = relatedVideo.getVideoId();
        uploaderId = relatedVideo.getUploaderId();
        videoTitle = relatedVideo.getTitle();
        channel  = relatedVideo.getChannel();
        // Playback, download and share all use this URL; onRelease rebuilds each item's URL the
        // same way to match a released player to its item.
        videoUrl = "http://videos.example/fun_videos/" + relatedVideo.getFileName();
        // Counts arrive as strings; parseLong throws NumberFormatException if one is not a plain
        // integer.
        viewCount = Long.parseLong(relatedVideo.getViewCount());
        likeCount = Long.parseLong(relatedVideo.getLikeCount());
        category = relatedVideo.getCategory();
        String mFileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());
        File file = new File(getDownloadFolder(), mFileName);

        // Blue marks a video already in the download folder, the same tint the download task sets
        // on success.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (file.exists()) {
                downloadImage.setColorFilter(getColor(R.color.colorBlue));
                downloadLabel.setTextColor(getColor(R.color.colorBlue));
            } else {
                downloadImage.setColorFilter(getColor(R.color.colorBlack));
                downloadLabel.setTextColor(getColor(R.color.defaultTextColor));
            }
        }
        titleView.setText(relatedVideo.getTitle());
        viewCountView.setText(formatCount(viewCount)+ " views");
        likeCountView.setText(formatCount(likeCount)+ " likes");
        // The like icon follows the local store, not the server count.
        if(likeStore.isLiked(videoId)) {
            likeImage.setImageResource(R.drawable.like_red);
        }
        else
        {
            likeImage.setImageResource(R.drawable.like_video_icon);
        }
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the first chance at the back key; the activity handles it only
        // when the manager does not consume it.
        if (PlayerManager.getInstance().onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.download:
                downloadVideo(videoUrl, false);
                break;
            // Toggles the like. Unliking only lowers the local count and clears the stored flag,
            // with no server call; liking stores the flag at once and raises the count later in
            // postLike's response.
            case R.id.like:
                Toast.makeText(this,"like",Toast.LENGTH_SHORT).show();
                if(likeStore.isLiked(videoId)){
                    likeStore.removeLike(videoId);
                    likeCount = likeCount - 1;
                    likeCountView.setText(formatCount(likeCount) + " likes");
                    likeImage.setImageResource(R.drawable.like_video_icon);
                }
                else
                {
                    likeStore.addLike(videoId, true);
                    likeImage.setImageResource(R.drawable.like_red);
                    postLike(uploaderId, videoId);
                }
                break;
            case R.id.share:
                Toast.makeText(this,"share",Toast.LENGTH_SHORT).show();
                shareVideo(videoUrl);
                break;
        }
    }
    /**
     * Forwards configuration changes to the player manager as well as to the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        PlayerManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Setup order matters: the stores and API client exist before the posted runnable can use
     * them, and the list is attached before findViewByPosition can return item 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Adds an option to the player's default video info before any player is created here, so
        // players made afterwards carry it.
        PlayerManager.getInstance().getDefaultVideoInfo().addOption(Option.create(1, "multiple_requests", 1L));
        setContentView(R.layout.activity_video);
        super.setupDrawer();
        apiService = ApiClient.getClient().create(ApiService.class);
        // Receiving intents from Adapter....
        relatedVideos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("arraylist");
        position = getIntent().getIntExtra("position", 0);
        likeStore = new LikeStore(getApplicationContext());
        likeStore.open();
        historyStore = new DatabaseHelper(getApplicationContext());
        historyStore.open();
        playbackStore = new PlaybackStore(getApplicationContext());
        playbackStore.open();
        // Final so that the posted runnable can capture it.
        final VideoItem item =  relatedVideos.get(position);

        // Related Videos List...
        relatedRecycler = (RecyclerView) findViewById(R.id.related_recyclerview);
        // The activity is passed as listener, so onVideoSelected, onShare and onDownload are
        // called back here.
        relatedAdapter = new RelatedVideosAdapter(this, relatedVideos, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        relatedRecycler.setLayoutManager(layoutManager);
        relatedRecycler.setAdapter(relatedAdapter);
        relatedAdapter.notifyDataSetChanged();
        // Posted so it runs after the RecyclerView has laid out its children; before that,
        // findViewByPosition(0) has no view to return.
        relatedRecycler.post(new Runnable() {
            @Override
            public void run() {
                relatedRecycler.getLocationInWindow(windowLocation);
                // Bind the controls of the first list item to the current video
                View firstVideoView = layoutManager.findViewByPosition(0);
                findItemViews(firstVideoView);
                bindVideo(item);
                // The same video_view as videoView; it is kept in playerView for the scroll
                // listener's display-mode switch.
                playerView = (VideoView)  layoutManager.findViewByPosition(0).findViewById(R.id.video_view);
                if(playerView != null){
                    playerView.setVideoPath(videoUrl).getPlayer().start();
                }
                likeButton.setOnClickListener(VideoActivity.this);
                shareButton.setOnClickListener(VideoActivity.this);
                downloadButton.setOnClickListener(VideoActivity.this);
                // Attached once, to the first item's player. It reads the current-video fields
                // when each event fires, so events report whichever video is bound at that moment.
                videoView.setPlayerListener(new PlayerListener() {
                    @Override
                    public void onPrepared(GiraffePlayer videoPlayer) {
                        Log.d("-------->>", "onPrepared "+ videoPlayer.getDuration());
                        // Only the player the player manager treats as current reports a view.
                        if(videoView.isCurrentActivePlayer()) {
                          postViewCount(uploaderId, videoId);
                        }
                    }

                    @Override
                    public void onCompletion(GiraffePlayer videoPlayer) {
                        Log.d("-------->>", "onCompletion");
                        // History stores the counts already formatted, e.g. "1.5k", not as raw
                        // numbers.
                        historyStore.addToHistory(videoId, uploaderId, videoTitle, channel, videoUrl, formatCount(viewCount), formatCount(likeCount), category);

                    }

                    @Override
                    public void onSeekComplete(GiraffePlayer videoPlayer) {
                        Log.d("-------->>", "onSeekComplete");
                    }

                    @Override
                    public boolean onInfo(GiraffePlayer videoPlayer, int i, int i1) {
                        Log.d("-------->>", "onInfo");
                        return false;
                    }

                    @Override
                    public boolean onError(GiraffePlayer videoPlayer, int i, int i1) {
                        Log.d("-------->>", "onError");
                        return false;
                    }

                    @Override
                    public void onPause(GiraffePlayer videoPlayer) {
                        Log.d("-------->>", "onPause");
                    }

                    // Saves the resume position of the released video. The item is found by
                    // rebuilding each item's URL and comparing it with the released player's Uri,
                    // because onVideoSelected binds the new video before releasing the old player,
                    // so the fields no longer name it.
                    @Override
                    public void onRelease(GiraffePlayer videoPlayer) {
                        Log.d("-------->>", "onRelease : " + videoPlayer.getDuration() + " ==> " + videoPlayer.getCurrentPosition());
                        Log.d("======>>>>22", videoPlayer.getCurrentPosition()+"");

                        // Find the list item whose URL matches the released player
                        int releasedIndex = 0;
                        // releasedIndex stays 0 when no item matches, so the first item's data is
                        // saved then; if several items share a URL, the last match wins.
                        for (int i = 0; i < relatedVideos.size(); i++) {

                            String itemUrl = "http://videos.example/fun_videos/"+ relatedVideos.get(i).getFileName();
                            String releasedUrl = videoPlayer.getVideoInfo().getUri().toString();

                            if (itemUrl.equals(releasedUrl))
                                releasedIndex = i;
                        }
                        Log.e("----->>>pos", "" + releasedIndex);
                        Log.e("----->>>name", relatedVideos.get(releasedIndex).getTitle() + " ==>> old: " + videoTitle);
                        // The position is stored as a string, together with the matched item's
                        // formatted like count rather than the current likeCount field.
                        playbackStore.savePlayback(relatedVideos.get(releasedIndex).getVideoId(),
                                relatedVideos.get(releasedIndex).getTitle(),
                                String.valueOf(videoPlayer.getVideoInfo().getUri()),
                                formatCount(Long.parseLong(relatedVideos.get(releasedIndex).getLikeCount())),
                                relatedVideos.get(releasedIndex).getCategory(),
                                String.valueOf(videoPlayer.getCurrentPosition()));
                    }

                    @Override
                    public void onStart(GiraffePlayer videoPlayer) {
                        Log.d("-------->>", "onStart");
                    }

                    @Override
                    public void onBufferingUpdate(GiraffePlayer videoPlayer, int i) {
                        Log.d("-------->>", "onBufferingUpdate");
                    }

                    @Override
                    public void onLazyLoadProgress(GiraffePlayer videoPlayer, int i) {
                        Log.d("-------->>", "onLazyLoadProgress");
                    }

                    @Override
                    public void onLazyLoadError(GiraffePlayer videoPlayer, String s) {
                        Log.d("-------->>", "onLazyLoadError");
                    }

                    @Override
                    public void onPreparing(GiraffePlayer videoPlayer) {
                        Log.d("-------->>", "onPreparing");
                    }

                    @Override
                    public void onDisplayModelChange(int i, int i1) {
                        Log.d("-------->>", "onDisplayModelChange");
                    }

                    @Override
                    public void onCurrentStateChange(int i, int i1) {
                        Log.d("-------->>", "onCurrentStateChange");
                    }

                    @Override
                    public void onTargetStateChange(int i, int i1) {
                        Log.d("-------->>", "onTargetStateChange");
                    }

                    @Override
                    public void onTimedText(GiraffePlayer videoPlayer, IjkTimedText ijkTimedText) {
                        Log.d("-------->>", "onTimedText");
                    }
                });
            }
        });

        // Switches the player between in-list and floating display whenever scrolling comes to
        // rest.
        relatedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Nothing happens until the posted runnable has set playerView.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && playerView != null){
                    // Display mode 0 while the first item is visible, 2 otherwise
                    if(layoutManager.findFirstVisibleItemPosition()==0){
                        playerView.getPlayer().setDisplayModel(GiraffePlayer.DISPLAY_NORMAL);
                    }else{
                        playerView.getPlayer().setDisplayModel(GiraffePlayer.DISPLAY_FLOAT);
                    }
                }
            }
        });

    }

}
