/*
 * Checks MainActivity's home screen and the app's reminder and notification code under
 * Robolectric, with the local server running in each test. The tests cover the pager, the native
 * ad and the category list loaded from the server, the reminder alarm and the exit dialog, the
 * offline and server-error paths, the drawer's links, the reminder service's notification and
 * NotificationHelper's picture notifications. Setup and teardown both call Backend.start, so a
 * test that stopped the server or switched to the failing one still leaves a running server for
 * the next test. Teardown also clears any native-ad test fill. Notification counts are read
 * through the shadow of the NotificationManager held in nm.
 */
package com.example.urmie.funnyvideos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.urmie.funnyvideos.Backend;
import com.example.urmie.funnyvideos.Firebase.util.NotificationHelper;
import com.example.urmie.funnyvideos.Notification.MyService;
import com.facebook.ads.NativeAd;
import com.funnyvid.latesthdvideoapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Application context that the tests use for system services and string resources; nm's shadow
     * records the notifications posted in a test, which the count assertions read.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        // The cast picks the varargs form with a null array, which clears the fill a test set so
        // later tests get no native ad.
        NativeAd.setTestFill((String[]) null);
        // Backend.start also shuts down the failing server if one is up and replaces a stopped
        // server, undoing a test's stop() or failing().
        Backend.start();
    }

    @Test
    public void homeShowsPagerAdAndCategoriesAndOpensCategory() throws Exception {
        // Gives the native ad these four strings, so the ad view has content to show.
        NativeAd.setTestFill("title", "body", "social", "Install");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = home.findViewById(R.id.viewPager);
        LinearLayout dots = home.findViewById(R.id.spring_dots_indicator);
        // Three pages must yield three indicator dots, one per page, and selecting page 2 selects
        // dot 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        // While online, the offline layout stays hidden and the native-ad container shows.
        assertEquals(View.GONE, home.findViewById(R.id.relativelayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fbNativeAd).getVisibility());

        RecyclerView cats = home.findViewById(R.id.categories_recycerview);
        // The categories arrive through a network callback, so the main looper is idled until the
        // adapter is set, for at most 10 s.
        Backend.until(() -> cats.getAdapter() != null);
        assertEquals("title", ((TextView) home.findViewById(R.id.native_ad_title)).getText().toString());
        // The progress dialog must be closed once the categories have loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String names = "";
        for (int i = 0; i < cats.getAdapter().getItemCount(); i++) {
            // Each item view is itself the TextView that holds the name; Backend.item lays the
            // list out first so that the view holder exists.
            names += ((TextView) Backend.item(cats, i)).getText() + " ";
        }
        // Each name is followed by one space, hence the trailing space.
        assertEquals("Animals Pranks Kids Sports ", names);

        // Index 1 is "Pranks", so the opened screen must show that name in both its label and its
        // toolbar.
        Backend.item(cats, 1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        CategoryActivity cat = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        assertEquals("Pranks", ((TextView) cat.findViewById(R.id.cat_name)).getText().toString());
        assertEquals("Pranks", ((Toolbar) cat.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void homeSetsReminderAlarmAsksBeforeExitAndClearsNotificationsOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Pulls the intent saved in the PendingIntent of the next scheduled alarm, which must
        // target MyService.
        Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MyService.class.getName(), alarm.getComponent().getClassName());

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit dialog's negative button must keep the user on home.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs posted work, such as the dialog's dismissal, before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        // Posts one notification with an arbitrary id, so the resume has something to clear.
        nm.notify(7, new Notification());
        controller.pause().resume();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void offlineShowsOfflineLayoutAndServerDownDismissesProgress() throws Exception {
        Backend.stop();
        // A null active network makes the device look offline, and the server is stopped as well.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.relativelayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fbNativeAd).getVisibility());
        // The progress dialog still closes after the failed load, and no adapter is ever set.
        Backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) home.findViewById(R.id.categories_recycerview)).getAdapter());

        Backend.failing(); // an error status, with no body
        // A second home screen meets a server error instead of no server; it too must close its
        // dialog and leave the list without an adapter.
        MainActivity failed = Robolectric.setupActivity(MainActivity.class);
        Backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) failed.findViewById(R.id.categories_recycerview)).getAdapter());
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.rate_us, R.id.watch_history, R.id.more_from_developer, R.id.privacy_policy};
        String[] want = {"market://details?id=com.funnyvid.latesthdvideoapp", HistoryActivity.class.getName(),
                "https://play.google.com/store/apps/developer?id=Sample+Studio", "https://privacy.example/privacy-policy/"};
        for (int i = 0; i < ids.length; i++) {
            menu.performIdentifierAction(ids[i], 0);
            Intent started = shadowOf(home).getNextStartedActivity();
            // The link items start intents without a component, so their data string is compared;
            // the history item starts an explicit intent, so its class name is compared.
            assertEquals(want[i], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
        }
    }

    @Test
    public void reminderServicePostsBigTextNotificationAndStops() {
        // startCommand takes flags 0 and start id 1, which runs the service's reminder once.
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The title and the message come from string resources, and the message is set as big
        // text.
        assertEquals(app.getString(R.string.notification_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_message), n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Tapping the notification must open the splash screen.
        assertEquals(SplashscreenActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The service stops itself once the notification is posted.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void imageNotificationIsBigPictureAndEmptyMessagePostsNothing() {
        NotificationHelper helper = new NotificationHelper(app);
        Intent open = new Intent(app, SplashscreenActivity.class);
        String image = "http://ads.example/MyCustomAds/icon1.png", time = "2020-01-01 00:00:00";
        // An empty message must post nothing, even with an image URL given.
        helper.showNotification("t", "", time, open, image);
        assertEquals(0, shadowOf(nm).size());
        helper.showNotification("t", "m", time, open, image);
        assertEquals(1, shadowOf(nm).size());
        // With a message, exactly one notification is posted, under id 101, and it carries the
        // image as its big picture.
        assertNotNull(shadowOf(nm).getNotification(101).extras.getParcelable(Notification.EXTRA_PICTURE));
    }
}
