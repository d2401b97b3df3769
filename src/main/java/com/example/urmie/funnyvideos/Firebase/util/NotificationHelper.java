/*
 * Builds and posts notifications from a title, message, timestamp string and target Intent, with
 * an optional image fetched over HTTP. showNotification wraps the intent in a PendingIntent and
 * uses the big-picture style when imageUrl is a web URL whose download decodes to a bitmap;
 * otherwise it uses the big-text style. Only an empty imageUrl also plays the raw notification
 * sound through a Ringtone. Both styles take their time from parseDateToMillis, and static helpers
 * report whether the app is in the foreground and cancel all notifications.
 */
package com.example.urmie.funnyvideos.Firebase.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.funnyvid.latesthdvideoapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class NotificationHelper {

    private static String tag="a";
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Posts under id 101, so a newer picture notification replaces the previous one while the text
     * one under 100 stays.
     */
    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // fromHtml strips markup for the summary line, while setContentText below gets the raw
        // message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        Notification notification;
        // The later setWhen and setSmallIcon calls override the earlier ones. The shown time comes
        // from timeStamp, or 0 when it does not parse, and the small icon is always ic_launcher.
        notification = builder.setSmallIcon(icon).setTicker(title).setWhen(0L).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).
                setSound(alarmSound).setStyle(bigPictureStyle).setWhen(parseDateToMillis(timeStamp))
                .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon)).setContentText(message).build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(101, notification);
    }

    private void showBigTextNotification(NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // When expanded, the notification shows the whole message instead of the one-line content
        // text.
        bigTextStyle.bigText(message);
        Notification notification;
        notification = builder.setSmallIcon(icon).setTicker(title).setWhen(0L).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).
                setSound(alarmSound).setStyle(bigTextStyle).setWhen(parseDateToMillis(timeStamp))
                .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon)).setContentText(message).build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // All text notifications share id 100, so each one replaces the last.
        notificationManager.notify(100, notification);
    }

    // Returns false when one of this app's packages runs in the foreground, true otherwise
    public static boolean isAppInBackground(Context context) {
        // From Lollipop on, it scans running processes for a foreground one whose package list
        // holds this package. Older versions check the top activity of the most recent task.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        boolean isInBackground = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }


        } else {
            if (am.getRunningTasks(1).get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }


        }


        return isInBackground;
    }

    /**
     * Reads the pattern year-month-day hour:minute:second in the default time zone. Text that
     * fails to parse yields 0, which the builders then use as the notification time.
     */
    public static long parseDateToMillis(String pushDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(pushDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancelAll();
    }

    /**
     * Opens a blocking HTTP connection on the calling thread, so it must run off the main thread;
     * an IOException or an undecodable stream gives null.
     */
    public Bitmap downloadBitmap(String url) {

        Bitmap bitmap = null;
        try {
            URL ur = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) ur.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream is = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void playNotificationSound() {
        try {
            // An android.resource URI to res/raw/notification in this package; any exception while
            // playing is only logged.
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showNotification(String title, String message, String timeStamp, Intent intent) {

        // A null imageUrl takes the text path, which also plays the sound.
        showNotification(title, message, timeStamp, intent, null);
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty message posts nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing instance of the target,
        // clearing the activities above it, instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any pending intent for an equal Intent
        // before creating this one, so the new extras take effect.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/notification");
        if (TextUtils.isEmpty(imageUrl)) {
            showBigTextNotification(builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound);
            playNotificationSound();
        } else {
            // A non-empty imageUrl that fails these checks falls back to the text style too.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                Bitmap bitmap = downloadBitmap(imageUrl);
                if (bitmap != null) {
                    showBigPictureNotification(bitmap, builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound);
                } else {
                    showBigTextNotification(builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound);
                }
            } else {
                showBigTextNotification(builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound);
            }
        }
    }
}
