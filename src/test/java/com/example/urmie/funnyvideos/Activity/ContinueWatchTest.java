/*
 * Follows one video through the continue-watching flow, end to end, against the server that
 * Backend.start brings up. The test leaves VideoActivity after 10 s of idled main-looper time, and
 * that video must then be stored in PlaybackStore as unfinished. The home screen and
 * ContinueWatchActivity then list it, and a tap starts PlayerActivity at the saved position, which
 * plays on and is saved again. A later tap on home's row passes through FullScreenAds before the
 * player opens, and playing past the end removes the video from both lists. PlaybackStore on the
 * application context is the state that all steps share, so each check reads it only after the
 * screen that writes it has been torn down.
 */
package com.example.urmie.funnyvideos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.example.urmie.funnyvideos.Backend.item;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.urmie.funnyvideos.AdUtils.AdClickConfig;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.Backend;
import com.example.urmie.funnyvideos.Retrofit.ApiClient;
import com.example.urmie.funnyvideos.Retrofit.ApiService;
import com.example.urmie.funnyvideos.database.PlaybackStore;
import com.example.urmie.funnyvideos.model.Video;
import com.funnyvid.latesthdvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer2.VideoView;

@RunWith(RobolectricTestRunner.class)
public class ContinueWatchTest {

    /**
     * Advances the main looper's clock, so that posted playback and timer work runs as if that
     * much time had passed.
     */
    private static void play(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Opens a new store on the application context on each call, so every read sees what the
     * torn-down screens wrote.
     */
    private static List<Video> unfinished() {
        PlaybackStore store = new PlaybackStore(RuntimeEnvironment.getApplication());
        store.open();
        return store.getUnfinished();
    }


    /** Plays the intent's video in PlayerActivity for a while, then leaves the screen. */
    private static int resume(Intent intent, Duration watched) {
        // setup() runs create, start and resume, so playback begins from the intent's extras
        // before the clock is advanced.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        play(watched);
        // Reads the position before teardown, while the player still holds it.
        int position = ((VideoView) player.get().findViewById(R.id.video_view)).getPlayer().getCurrentPosition();
        // Leaving the screen is what the callers expect to save the position, so their store reads
        // come after this call.
        player.pause().stop().destroy();
        return position;
    }

    @Test
    public void videoLeftPartWayResumesWhereItStoppedUntilFinished() throws Exception {
        Backend.start();
        ArrayList<com.example.urmie.funnyvideos.model.VideoItem> videos = new ArrayList<>(ApiClient.getClient()
                .create(ApiService.class).getCategoryDataList("Animals").execute().body().getVideoList());
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("arraylist", videos).putExtra("position", 0)).setup();
        play(Duration.ofSeconds(10));
        video.pause().stop().destroy();
        assertEquals("Cat Jumps Short", unfinished().get(0).getTitle());
        int saved = Integer.parseInt(unfinished().get(0).getPosition());
        // With 10 s idled, a saved value in [10000, 11000) means the position was taken at the
        // moment of leaving, counted in milliseconds.
        assertTrue("saved at " + saved, saved >= 10000 && saved < 11000);

        // Home's row and the Continue-watching screen list it; a tap resumes it at that position.
        AdClickConfig.clickCount = 0;
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.cont_watch_container).getVisibility());
        ContinueWatchActivity screen = Robolectric.setupActivity(ContinueWatchActivity.class);
        View row = item(screen.findViewById(R.id.c_w_recyclerview), 0);
        assertEquals("Cat Jumps Short", ((TextView) row.findViewById(R.id.video_name)).getText().toString());
        row.performClick();
        Intent resumeIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), resumeIntent.getComponent().getClassName());
        int position = resume(resumeIntent, Duration.ofSeconds(5));
        // Example: a saved value of 10400 requires 15400 to 16399 here, which fails if the player
        // restarted from zero.
        assertTrue("resumed at " + position, position >= saved + 5000 && position < saved + 6000);
        // The second exit updated the same entry, since index 0 now holds the new position.
        assertEquals(position, Integer.parseInt(unfinished().get(0).getPosition()));

        // Back on home, every third tap goes through the in-house ad; Close lets home open the player.
        homeScreen.pause().resume();
        Backend.oneInHouseAd();
        View homeRow = item(home.findViewById(R.id.continue_watch_recycerview), 0);
        homeRow.performClick();
        homeRow.performClick();
        // Only the second home tap is checked, and it is read from the for-result queue, which is
        // where the ad screen is started.
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FullScreenAds.class.getName(), forResult.intent.getComponent().getClassName());
        FullScreenAds shown = Robolectric.buildActivity(FullScreenAds.class, forResult.intent).setup().get();
        shown.findViewById(R.id.btnClose).performClick();
        // Hands the ad's result back to home by hand, since Robolectric does not route results
        // between activities; home then starts the player.
        shadowOf(home).receiveResult(forResult.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        Intent afterAd = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), afterAd.getComponent().getClassName());
        // The resume point travels as a string extra under "duration" and equals the last saved
        // position.
        assertEquals(String.valueOf(position), afterAd.getStringExtra("duration"));

        // Played to its end, the video is done and leaves the list.
        resume(afterAd, Duration.ofSeconds(60));
        // 60 s of idled playback takes this video past its end, which drops it from the unfinished
        // list.
        assertTrue(unfinished().isEmpty());
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        assertEquals(0, ((RecyclerView) Robolectric.setupActivity(ContinueWatchActivity.class)
                .findViewById(R.id.c_w_recyclerview)).getAdapter().getItemCount());
    }
}
