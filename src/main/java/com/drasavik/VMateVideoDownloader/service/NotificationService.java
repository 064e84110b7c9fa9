/*
 * Watches the .Statuses folder under external storage and posts a notification whenever a file is
 * created there or moved into it. onStartCommand creates and starts the observer only on the first
 * start, so repeated starts don't stack watchers. Each event calls notifyNewStatus, which makes
 * sure the channel exists and posts a notification that opens WhatsAppStatusActivity. onDestroy
 * stops watching, and binding is not supported.
 */
package com.drasavik.VMateVideoDownloader.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.drasavik.VMateVideoDownloader.R;
import com.drasavik.VMateVideoDownloader.WhatsAppStatusActivity;

import common.util.PathBuilder;

/**
 * Watches the WhatsApp statuses folder and posts a notification when a new status appears.
 */
public class NotificationService extends Service {
    /**
     * Null until the first start. Holding it in a field keeps the observer reachable for as long
     * as it watches.
     */
    public FileObserver observer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (observer == null) {
            // PathBuilder puts the external storage root in front, which turns the relative folder
            // into an absolute path.
            observer = new FileObserver(PathBuilder.appendPath(new StringBuffer(), "/WhatsApp/Media/.Statuses/"),
                    FileObserver.CREATE | FileObserver.MOVED_TO) {
                @Override
                public void onEvent(int event, String path) {
                    // Events without a file name are ignored. FileObserver delivers events on its
                    // own thread, not the main thread.
                    if (path != null) notifyNewStatus();
                }
            };
            observer.startWatching();
        }
        // START_STICKY asks the system to recreate the service after killing it. The new instance
        // starts with a null observer and begins watching again.
        return START_STICKY;
    }

    public void notifyNewStatus() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // is allowed, so this can run on every event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("status", "New statuses", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, WhatsAppStatusActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each new status replace the previous notification instead of adding
        // another. Auto-cancel removes it when it is tapped.
        manager.notify(1, new NotificationCompat.Builder(this, "status").setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("New status").setContentText("A new WhatsApp status is ready to save.")
                .setContentIntent(open).setAutoCancel(true).build());
    }

    @Override
    public void onDestroy() {
        if (observer != null) observer.stopWatching();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
