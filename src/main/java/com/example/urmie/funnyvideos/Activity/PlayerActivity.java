/*
 * Plays the VideoInfo passed in its intent, resumes at a stored offset and records progress. The
 * "duration" extra becomes the seek target once the player reports it is prepared. On release the
 * current position is saved under the "id" extra, and on completion that id is marked completed,
 * both through a PlaybackStore opened in onCreate. The remaining listener callbacks only log.
 */
package com.example.urmie.funnyvideos.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.example.urmie.funnyvideos.database.PlaybackStore;
import com.funnyvid.latesthdvideoapp.R;

import tcking.github.com.giraffeplayer2.VideoInfo;
import tcking.github.com.giraffeplayer2.VideoView;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.PlayerManager;

import tv.danmaku.ijk.media.player.IjkTimedText;

public class PlayerActivity extends AppCompatActivity {

    private VideoView videoView;
    /**
     * Opened in onCreate before the listener is attached, so it is ready when onRelease or
     * onCompletion write to it.
     */
    private PlaybackStore playbackStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giraffe_player_activity);
        videoView = (VideoView) findViewById(R.id.video_view);

        playbackStore = new PlaybackStore(getApplicationContext());
        playbackStore.open();

        //Get the video details
        VideoInfo vInfo = getIntent().getParcelableExtra("videoInfo");
        // The "duration" extra is the offset, a String as every sender puts it, handed to seekTo
        // once the video is prepared. Without it playback starts from the beginning.
        final String resumeAt = getIntent().getStringExtra("duration");
        // A missing extra means offset 0. A non-numeric string such as "" makes parseInt throw
        // NumberFormatException here, before playback starts.
        final int resumePosition = resumeAt == null ? 0 : Integer.parseInt(resumeAt);
        final String videoId = getIntent().getStringExtra("id");

        videoView.videoInfo(vInfo);
        // Playback is started before the listener is set.
        PlayerManager.getInstance().getPlayer(videoView).start();

        videoView.setPlayerListener(new PlayerListener() {
            @Override
            public void onTargetStateChange(int oldState, int newState) {
                Log.d("-------->>", "onTargetStateChange");
            }

            @Override
            public void onCurrentStateChange(int oldState, int newState) {
                Log.d("-------->>", "onCurrentStateChange");
            }

            @Override
            public void onDisplayModelChange(int oldDisplayModel, int newDisplayModel) {
                Log.d("-------->>", "onDisplayModelChange");
            }

            @Override
            public void onPrepared(GiraffePlayer videoPlayer) {
                Log.d("-------->>", "onPrepared ");
                // The offset is applied only once the media is prepared; with offset 0 this seeks
                // to the beginning.
                videoPlayer.seekTo(resumePosition);
            }

            @Override
            public void onCompletion(GiraffePlayer videoPlayer) {
                Log.d("-------->>", "onCompletion");
                // Keyed by the "id" extra, which is null when the sender did not supply one.
                playbackStore.markCompleted(videoId);
            }

            @Override
            public void onPreparing(GiraffePlayer videoPlayer) {
                Log.d("-------->>", "onPreparing");
            }

            @Override
            public void onSeekComplete(GiraffePlayer videoPlayer) {
                Log.d("-------->>", "onSeekComplete");
            }

            @Override
            public boolean onError(GiraffePlayer videoPlayer, int i, int i1) {
                Log.d("-------->>", "onError");
                // Returning false leaves the error unhandled by this listener; onInfo below does
                // the same.
                return false;
            }

            @Override
            public boolean onInfo(GiraffePlayer videoPlayer, int i, int i1) {
                Log.d("-------->>", "onInfo");
                return false;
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
            public void onRelease(GiraffePlayer videoPlayer) {
                Log.d("-------->>", "onRelease");

                Log.e("-------->>", videoPlayer.getVideoInfo().getUri().toString());
                Log.e("-------->>",String.valueOf(videoPlayer.getCurrentPosition()));
                Log.d("======>>>>222",videoPlayer.getCurrentPosition() +"");
                // Stored as a String so it can come back unchanged as the "duration" extra. For
                // example, a release at 42500 stores "42500", and a later launch with that extra
                // seeks to 42500.
                playbackStore.savePosition(videoId, String.valueOf(videoPlayer.getCurrentPosition()));
            }

            @Override
            public void onPause(GiraffePlayer videoPlayer) {
                Log.d("-------->>", "onPause");
            }

            @Override
            public void onTimedText(GiraffePlayer videoPlayer, IjkTimedText ijkTimedText) {
                Log.d("-------->>", "onTimedText");
            }

            @Override
            public void onLazyLoadError(GiraffePlayer videoPlayer, String s) {
                Log.d("-------->>", "onLazyLoadError");
            }

            @Override
            public void onLazyLoadProgress(GiraffePlayer videoPlayer, int percent) {
                Log.d("-------->>", "onLazyLoadProgress");
            }
        });

    }
}
