/*
 * Builds a timestamped notification from string resources, with an intent that opens
 * SplashscreenActivity, posts it through NotificationHelper, and stops within the same start
 * command.
 */
package com.example.urmie.funnyvideos.Notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.urmie.funnyvideos.Activity.SplashscreenActivity;
import com.example.urmie.funnyvideos.Firebase.util.NotificationHelper;
import com.funnyvid.latesthdvideoapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Started by the reminder alarm that MainActivity sets: shows one notification that opens the
 * app, then stops.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        new NotificationHelper(getApplicationContext()).showNotification(
                getString(R.string.notification_title),
                getString(R.string.notification_message),
                now,
                new Intent(getApplicationContext(), SplashscreenActivity.class));
        stopSelf();
        // Not sticky: if the service is killed, the system does not restart it.
        return START_NOT_STICKY;
    }
}
