/*
 * Robolectric tests of CategoryActivity against the Backend helper. The screen is opened with a
 * cat_name extra, the main looper is driven until its lists have adapters, and rows are tapped to
 * check what the screen starts. The checks cover loading, the closing of the loading dialog on an
 * empty, absent or failed answer, and the every-third-tap ad, which is closed and its result fed
 * back as the system would.
 */
package com.example.urmie.funnyvideos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.example.urmie.funnyvideos.Backend.item;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.urmie.funnyvideos.AdUtils.AdClickConfig;
import com.example.urmie.funnyvideos.AdUtils.FullScreenAds;
import com.example.urmie.funnyvideos.Backend;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Reassigned by open and by each screen the second test builds, so closeAd works on the latest
     * one.
     */
    private CategoryActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The tap count is static and survives between tests, so it is reset here for the
        // third-tap tests to count from zero.
        AdClickConfig.clickCount = 0;
        Backend.oneInHouseAd();
    }

    private RecyclerView open(String category, boolean withLatest) throws Exception {
        activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("cat_name", category)).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.video_recyclerview);
        final RecyclerView latest = activity.findViewById(R.id.latest_recycerview);
        // Adapters appear only once the answers are handled; with withLatest false, the wait skips
        // the latest list.
        Backend.until(() -> grid.getAdapter() != null && (!withLatest || latest.getAdapter() != null));
        return grid;
    }


    @Test
    public void showsTheCategorysVideosAndLatestNewestFirst() throws Exception {
        RecyclerView grid = open("Animals", true);
        assertEquals("Animals", ((TextView) activity.findViewById(R.id.cat_name)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Cat Jumps Short", ((TextView) item(grid, 0).findViewById(R.id.video_name)).getText().toString());
        // The latest dialog is the loading spinner, which must be gone after loading.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A latest video's tap plays its URL; the newest comes first.
        item(activity.findViewById(R.id.latest_recycerview), 0).performClick();
        assertEquals("http://videos.example/fun_videos/dog_mirror.mp4", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyCategoryOrNoAnswerDismissesTheSpinner() throws Exception {
        // An empty category still gets an adapter, with zero items.
        assertEquals(0, open("Sports", false).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Backend.stop();
        activity = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("cat_name", "Kids")).setup().get();
        final Dialog spinner = ShadowDialog.getLatestDialog();
        Backend.until(() -> !spinner.isShowing());
        // With no server, no adapter is set, yet the spinner still closes.
        assertNull(((RecyclerView) activity.findViewById(R.id.video_recyclerview)).getAdapter());

        // An error status, with no body, for both lists.
        Backend.failing();
        activity = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("cat_name", "Kids")).setup().get();
        final Dialog failed = ShadowDialog.getLatestDialog();
        Backend.until(() -> !failed.isShowing());
        // The latest list may answer after the spinner closes, so real time and a looper idle let
        // it arrive before the null check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) activity.findViewById(R.id.latest_recycerview)).getAdapter());
    }

    @Test
    public void everyThirdGridTapGoesThroughTheAdAndOpensTheTappedVideo() throws Exception {
        RecyclerView grid = open("Animals", false);
        // With clickLimit 3, taps 1 and 2 stay under the limit and start the video screen directly
        // with position 1; tap 3 reaches it and asks for the ad.
        for (int tap = 1; tap <= 2; tap++) {
            item(grid, 1).performClick();
            assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
        }
        item(grid, 1).performClick();
        Intent back = closeAd(100);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("position", -1));
        assertEquals("Dog Meets Mirror", ((List<VideoItem>) video.getSerializableExtra("arraylist")).get(1).getTitle());
        // Close hands back the list that the video screen then receives.
        assertEquals(back.getSerializableExtra("arraylist"), video.getSerializableExtra("arraylist"));
    }

    @Test
    public void everyThirdLatestTapPlaysTheVideoAfterTheAdIsClosed() throws Exception {
        open("Pranks", true);
        RecyclerView latest = activity.findViewById(R.id.latest_recycerview);
        item(latest, 1).performClick();
        item(latest, 1).performClick();
        // This drops the two direct plays, so the next started activity read after the ad is the
        // one Close led to.
        shadowOf(activity).clearNextStartedActivities();
        item(latest, 1).performClick();
        // Latest-list ads use request code 200, grid ones 100.
        closeAd(200);
        assertEquals("http://videos.example/fun_videos/spider_prank.mp4", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Shows the in-house ad the screen asked for, presses Close and hands its result back. */
    private Intent closeAd(int requestCode) {
        // Checks the ad's class and request code, and builds the ad from the same intent so it
        // sees the extras. Its Close result is then fed back through receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FullScreenAds.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(requestCode, forResult.requestCode);
        FullScreenAds ad = Robolectric.buildActivity(FullScreenAds.class, forResult.intent).setup().get();
        ad.findViewById(R.id.btnClose).performClick();
        Intent data = shadowOf(ad).getResultIntent();
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(ad).getResultCode(), data);
        return data;
    }
}
