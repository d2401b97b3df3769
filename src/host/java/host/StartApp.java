/*
 * Drives the app end to end under Robolectric with native graphics, against a BackendServer
 * started in this JVM and made the target of its requests. The splash screen is set up and the
 * main looper is advanced in 100 ms steps with real sleeps between, so network answers can land.
 * Each screen reached goes to show, which prints its visible texts and writes a PNG. If the splash
 * asked for an activity for result, that screen is treated as the in-house ad: it is built, shown
 * and closed, and its result is fed back to the splash before the next started screen is opened.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.urmie.funnyvideos.Activity.SplashscreenActivity;
import com.funnyvid.latesthdvideoapp.R;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host: the back-end stand-in answers for the app's hosts
 * through the proxy setting; the launcher screen runs, then each screen the app goes on to. Each
 * screen's texts are printed and its picture saved in target/screens. Run it with the README's
 * start command; the test command does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        server.pointThisJvmAtIt();

        // setupActivity takes the splash through create, start and resume, so it is on screen
        // before the looper is advanced.
        Activity splash = Robolectric.setupActivity(SplashscreenActivity.class);
        run(Duration.ofSeconds(1));
        show("splash", splash);
        // Three more seconds let the splash finish what it schedules before the started intents
        // are read.
        run(Duration.ofSeconds(3));

        // This is null when the splash started nothing for result; then the ad branch is skipped
        // and home is read straight from the started activities.
        ShadowActivity.IntentForResult ad = shadowOf(splash).getNextStartedActivityForResult();
        Activity next;
        if (ad != null) {
            Activity fullScreenAd = Robolectric.buildActivity(Class.forName(ad.intent.getComponent().getClassName()).asSubclass(Activity.class), ad.intent).setup().get();
            run(Duration.ofSeconds(1));
            show("in-house ad", fullScreenAd);
            System.out.println("-- pressing Close");
            fullScreenAd.findViewById(R.id.btnClose).performClick();
            // Handing the ad's result code and intent back runs the splash's result handling as on
            // a device; the screen opened next is whatever the splash starts after that.
            shadowOf(splash).receiveResult(ad.intent, shadowOf(fullScreenAd).getResultCode(), shadowOf(fullScreenAd).getResultIntent());
        }
        next = open(shadowOf(splash).getNextStartedActivity());
        show("home", next);
        server.stop();
    }

    private static Activity open(android.content.Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        run(Duration.ofSeconds(2));
        return controller.get();
    }

    /** Lets the main thread run for a while, with network answers arriving meanwhile. */
    private static void run(Duration duration) throws InterruptedException {
        // Each step sleeps 100 ms of real time, then moves the paused looper clock on by the same
        // amount and runs tasks that fell due. One second is ten steps, and 150 ms rounds up to
        // two.
        for (long waited = 0; waited < duration.toMillis(); waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
        // side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Spaces become underscores, so in-house ad is saved as in-house_ad.png.
        File file = new File("target/screens", name.replace(' ', '_') + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with all its children; empty texts are not printed, and
        // the walk goes depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
