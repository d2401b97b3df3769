/*
 * Checks VideoActivity under Robolectric against the local server, which setUp starts before each
 * test. The helpers fetch the Animals list with a blocking Retrofit call, open the screen at a
 * chosen position, idle the main looper, and read views from the related list. Row 0 of that list
 * shows the playing video with its like, download and share controls. The tests cover view and
 * like counts as the server stores them, switching videos and back handling after rotation. They
 * also cover downloads to the "Funny Videos" folder, with the permission request and the failure
 * paths, sharing through a content URI, and the history list after a video plays to its end.
 */
package com.example.urmie.funnyvideos.Activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.example.urmie.funnyvideos.Activity.VideoActivity.formatCount;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.urmie.funnyvideos.Backend;
import com.example.urmie.funnyvideos.Retrofit.ApiClient;
import com.example.urmie.funnyvideos.Retrofit.ApiService;
import com.example.urmie.funnyvideos.database.PlaybackStore;
import com.example.urmie.funnyvideos.model.VideoItem;
import com.funnyvid.latesthdvideoapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static ArrayList<VideoItem> videos() throws Exception {
        // A blocking call on the test thread, so the list carries the counts the server holds at
        // that moment.
        return new ArrayList<>(ApiClient.getClient().create(ApiService.class)
                .getCategoryDataList("Animals").execute().body().getVideoList());
    }

    private static VideoItem find(String id) throws Exception {
        // Fetches the list anew on each call, so counts read after an action show what the server
        // now stores; a missing id fails the test with that id.
        for (VideoItem v : videos()) if (v.getVideoId().equals(id)) return v;
        throw new AssertionError(id);
    }

    private ActivityController<VideoActivity> open(ArrayList<VideoItem> list, int position) {
        Intent intent = new Intent(app, VideoActivity.class).putExtra("arraylist", list).putExtra("position", position);
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // Runs the work posted during setup before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static View row(VideoActivity a, int n) {
        // getChildAt counts laid-out child views, not adapter positions; row 0 holds the playing
        // video's details.
        return ((RecyclerView) a.findViewById(R.id.related_recyclerview)).getChildAt(n);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View v) {
        // Gives the resource id that the like icon's drawable was loaded from, for comparison with
        // R.drawable values.
        return shadowOf(((ImageView) v.findViewById(R.id.like_image)).getDrawable()).getCreatedFromResId();
    }

    private static File file(String name) {
        // Downloads land in a "Funny Videos" folder under external storage.
        return new File(new File(Environment.getExternalStorageDirectory(), "Funny Videos"), name);
    }

    private void grant() {
        // Grants both storage permissions, so a download click goes ahead instead of asking.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void playsChosenVideoCountsViewSwitchesAndHandlesRotationAndBack() throws Exception {
        ArrayList<VideoItem> list = videos();
        long views = Long.parseLong(list.get(2).getViewCount()); // under 1000, so +1 shows
        // Opening at position 2 must show that video's title and like count in row 0.
        VideoActivity a = open(list, 2).get();
        View first = row(a, 0);
        assertEquals("Parrot Sings Along", text(first, R.id.video_name));
        assertEquals(formatCount(Long.parseLong(list.get(2).getLikeCount())) + " likes", text(first, R.id.like_count));
        // The view count rises by one once the server answers, so the text is polled.
        Backend.until(() -> text(first, R.id.view_count).equals(formatCount(views + 1) + " views"));
        // The server stored the extra view for id "103", the video opened at position 2.
        assertEquals(views + 1, Long.parseLong(find("103").getViewCount()));

        // Row 1 is the first related video; tapping it plays that video in place, so row 0's title
        // changes.
        row(a, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cat Jumps Short", text(first, R.id.video_name));
        PlaybackStore store = new PlaybackStore(app);
        store.open();
        // Switching away left video "103" part way through, so the store lists it first as
        // unfinished.
        assertEquals("103", store.getUnfinished().get(0).getId());

        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After a switch to landscape, the first back press is taken by the screen and only the
        // second one finishes it.
        a.onConfigurationChanged(land);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void likeReachesServerStaysOnReopenAndUnlikeTakesItBack() throws Exception {
        long likes = Long.parseLong(find("101").getLikeCount());
        View first = row(open(videos(), 0).get(), 0);
        first.findViewById(R.id.like).performClick();
        // The red icon shows at once, before the server answers; the count changes only after the
        // answer, hence the polling.
        assertEquals(R.drawable.like_red, icon(first));
        Backend.until(() -> text(first, R.id.like_count).equals(formatCount(likes + 1) + " likes"));
        // The server's stored count grew by one.
        assertEquals(likes + 1, Long.parseLong(find("101").getLikeCount()));

        View again = row(open(videos(), 0).get(), 0);
        // A reopened screen still shows the like, and a second tap restores the plain icon and the
        // original count at once.
        assertEquals(R.drawable.like_red, icon(again));
        again.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.like_video_icon, icon(again));
        assertEquals(formatCount(likes) + " likes", text(again, R.id.like_count));
    }

    @Test
    public void downloadAsksPermissionThenSavesOnceAndShowsBlueOnReopen() throws Exception {
        ArrayList<VideoItem> list = videos();
        VideoActivity a = open(list, 0).get();
        View first = row(a, 0);
        first.findViewById(R.id.download).performClick();
        // Without storage permission, the click asks for it with request code 2 and writes no
        // file.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(file("cat_jump.mp4").exists());

        grant();
        first.findViewById(R.id.download).performClick();
        // The media-scanner broadcast marks the end of the download, so the test waits for it.
        Backend.until(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The saved file must hold the full 16384 bytes served for it.
        assertEquals(16384, file("cat_jump.mp4").length());
        assertEquals("Downloaded at: " + file("cat_jump.mp4"), ShadowToast.getTextOfLatestToast());
        // A second click finds the file and only shows a toast.
        first.findViewById(R.id.download).performClick();
        assertEquals("Already downloaded!", ShadowToast.getTextOfLatestToast());

        TextView label = row(open(list, 0).get(), 0).findViewById(R.id.d_text);
        // Reopening the screen colours the download label blue for a saved video.
        assertEquals(app.getColor(R.color.colorBlue), label.getCurrentTextColor());
    }

    @Test
    public void downloadWithoutServerOrCutShortSaysSoAndKeepsNoFile() throws Exception {
        ArrayList<VideoItem> list = videos();
        grant();
        View first = row(open(list, 0).get(), 0);
        // The server is stopped after the screen has loaded, so only the download's request finds
        // no server.
        Backend.stop();
        first.findViewById(R.id.download).performClick();
        Backend.until(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog closes on the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clears the earlier toast, so the next wait sees only the new one.
        ShadowToast.reset();
        Backend.failing(); // the file's connection drops part way
        first.findViewById(R.id.download).performClick();
        Backend.until(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The part-written file is not kept.
        assertFalse(file("cat_jump.mp4").exists());
    }

    private Uri awaitSharedUri(VideoActivity a) throws Exception {
        // One-element array, so the lambda can store the started intent.
        Intent[] chooser = new Intent[1];
        Backend.until(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.funnyvid.latesthdvideoapp.provider", uri.getAuthority());
        return uri;
    }

    @Test
    public void shareDownloadsThenOffersChooserAlsoFromRowMenu() throws Exception {
        grant();
        VideoActivity a = open(videos(), 1).get();
        // Sharing a video that is not yet saved downloads it first and then opens the chooser.
        row(a, 0).findViewById(R.id.share).performClick();
        assertTrue(awaitSharedUri(a).getPath().endsWith("dog_mirror.mp4"));
        row(a, 0).findViewById(R.id.share).performClick(); // now shared at once, from the file
        assertTrue(awaitSharedUri(a).getPath().endsWith("dog_mirror.mp4"));

        // Row 1's option menu shares that row's own video, cat_jump.
        row(a, 1).findViewById(R.id.optionmenu).performClick();
        // The row menu is the support PopupMenu (ShadowPopupMenu doesn't see it): click in its list.
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Finds the share entry by its id and clicks that position.
        for (int i = 0; i < menu.getCount(); i++)
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.share) menu.performItemClick(null, i, 0);
        assertTrue(awaitSharedUri(a).getPath().endsWith("cat_jump.mp4"));
    }

    @Test
    public void videoPlayedToEndIsListedInHistory() throws Exception {
        HistoryActivity empty = Robolectric.setupActivity(HistoryActivity.class);
        // With no history, the empty-state view shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());

        open(videos(), 1);
        // 61 s of idled playback runs the video at position 1 to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        HistoryActivity h = Robolectric.setupActivity(HistoryActivity.class);
        assertEquals(View.GONE, h.findViewById(R.id.nodata).getVisibility());
        RecyclerView rv = h.findViewById(R.id.history_recyclerview);
        // Exactly one entry, the video just played.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Dog Meets Mirror", text(rv.getChildAt(0), R.id.video_name));
    }
}
