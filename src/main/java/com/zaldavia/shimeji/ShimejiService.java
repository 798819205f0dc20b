/*
 * Keeps the floating Shimeji figures on screen as window overlays and drives them through intent
 * actions: START_SHIMEJI adds one and puts the service in the foreground with a notification,
 * DESTROY_SHIMEJI removes one by identity, UPDATE_SETTINGS reapplies touch and ceiling settings,
 * and STOP tears everything down. The window manager fetched in onCreate sits in a static field
 * and is handed to each new Shimeji, and the figures live in the list held by ShimejiUtils.
 * Configuration changes and 180-degree turns both lead to refreshShimejis, which makes every
 * figure drop again with updated insets.
 */
package com.zaldavia.shimeji;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class ShimejiService extends Service {

    /**
     * Static, set in onCreate and passed to each new Shimeji.
     */
    private static android.view.WindowManager windowManager;
    private int lastRotation;
    private OrientationEventListener orientationListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Clients get a LocalBinder, which adds no methods to Binder.
        return binder;
    }
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {

    }
    private Notification notification;

    public void removeShimeji(Shimeji shimeji) {
        try {
            shimeji.stopAllThreads();
            shimeji.stopCollisionCheck();
            // A figure without an image view stays in the list; the IllegalArgumentException that
            // removeView throws for a view not attached to the window manager is only logged.
            if(shimeji.getImageView() != null) {
                windowManager.removeView(shimeji.getImageView());
                shimeji.shutdown();
                ShimejiUtils.getShimejis().remove(shimeji);
            }
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }

    }



    public WindowManager getWindowManager() {
        return windowManager;
    }

    public void refreshShimejis() {
        for(Shimeji s : ShimejiUtils.getShimejis()) {
            s.updateInsets();
            s.stopAllThreads();
            s.drop(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshShimejis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ShimejiStorage.getInstance();
        windowManager =
                (WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE);

        lastRotation = windowManager.getDefaultDisplay().getRotation();

        orientationListener = new OrientationEventListener(getBaseContext(), SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int i) {
                // The listener reports ORIENTATION_UNKNOWN when the device lies nearly flat, and
                // such readings are skipped.
                if (i == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                int newRotation = getWindowManager().
                        getDefaultDisplay().getRotation();

                // A 180-degree turn (0 to 180, or 90 to 270, either way) keeps the screen size, so
                // no configuration change arrives; only these flips refresh here, while a quarter
                // turn such as 0 to 90 is left to onConfigurationChanged.
                switch (newRotation) {
                    case Surface.ROTATION_0:
                        if (lastRotation == Surface.ROTATION_180) {
                            refreshShimejis();
                        }
                        break;
                    case Surface.ROTATION_180:
                        if (lastRotation == Surface.ROTATION_0) {
                            refreshShimejis();
                        }
                        break;
                    case Surface.ROTATION_270:
                        if (lastRotation == Surface.ROTATION_90) {
                            refreshShimejis();

                        }
                        break;
                    case Surface.ROTATION_90:
                        if (lastRotation == Surface.ROTATION_270) {
                            refreshShimejis();

                        }
                        break;
                }

                // Updated on every known reading, so each flip is judged against the previous
                // reading only.
                lastRotation = newRotation;
            }
        };

        // On a device that cannot report orientation the listener stays disabled, and 180-degree
        // flips then go unnoticed.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    public void onDestroy() {

        try {
            for(Shimeji s : ShimejiUtils.getShimejis()) {
                // Each figure is torn down in its own try, so one already-detached view does not
                // stop the rest; stopForeground(true) also removes the service notification.
                try {
                    s.stopAllThreads();
                    s.stopCollisionCheck();
                    stopForeground(true);
                    if(s.getOverlayView() != null)
                        windowManager.removeView(s.getOverlayView());
                    if(s.getImageView() != null) {
                        windowManager.removeView(s.getImageView());
                        s.shutdown();
                    }

                } catch (IllegalArgumentException ignored) {
                }
            }
            // The shared list is emptied only after the loop has gone through every figure.
            ShimejiUtils.getShimejis().clear();

        } catch(ConcurrentModificationException e) {
            e.printStackTrace();
        }
        orientationListener.disable();

        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it, since
        // super.onStartCommand returns START_STICKY.
        if(intent != null) {
            if(intent.getAction() != null) {
                if (intent.getAction().equals("STOP")) {
                    // STOP tears the Shimeji down at once, then stops the service, which also
                    // removes its foreground notification.
                    onDestroy();
                    stopSelf();
                } else if (intent.getAction().equals("UPDATE_SETTINGS")) {
                    for (Shimeji shimeji : ShimejiUtils.getShimejis()) {
                        shimeji.updateTouchable();
                        // The ceiling setting is read with MainActivity.instance as its context.
                        shimeji.setCeilingMode(ShimejiUtils.isCeilingEnabled(MainActivity.instance));
                    }
                } else if (intent.getAction().equals("DESTROY_SHIMEJI")) {
                    String id = intent.getStringExtra("ShimejiId");
                    for (Shimeji shimeji : ShimejiUtils.getShimejis()) {
                        Log.i("ShimejiService", "Comparing id: " + shimeji.getIdentity() + " and " + id);
                        // Breaking after the first match stops the for-each from going on over a
                        // list that removeShimeji has just changed, which would throw
                        // ConcurrentModificationException.
                        if (shimeji.getIdentity().equals(id)) {
                            removeShimeji(shimeji);
                            break;
                        }
                    }
                } else if (intent.getAction().equals("START_SHIMEJI")) {
                    int[] locations = intent.getIntArrayExtra("ShimejiLocation");
                    Log.i("ShimejiService", "location on screen " + locations);
                    File imageFolder = ShimejiStorage.getInstance().getDataDir();
                    final Shimeji shimeji = new Shimeji(ShimejiService.this, imageFolder, ShimejiService.windowManager, locations);
                    // At most 10 Shimeji at once; the oldest one is removed first
                    if (ShimejiUtils.getShimejis().size() >= 10) {
                        // Figures are appended, so index 0 is the oldest: starting an eleventh
                        // while ten exist removes the first, unless it has no image view, in which
                        // case removeShimeji leaves it in the list.
                        removeShimeji(ShimejiUtils.getShimejis().get(0));
                    }

                    ShimejiUtils.getShimejis().add(shimeji);
                    ShimejiUtils.playJumpSound();
                    try {
                        Intent notificationIntent = new Intent(ShimejiService.this, MainActivity.class);
                        // Tapping the notification opens MainActivity, and its close action sends
                        // STOP back to this service.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(),
                                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                        Intent stopIntent = new Intent(getBaseContext(), ShimejiService.class);
                        stopIntent.setAction("STOP");
                        PendingIntent stopPendingIntent = PendingIntent.getService(getBaseContext(), 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(ShimejiService.this, "ShimejiNotification");
                        builder.setSmallIcon(R.drawable.ic_icon)
                                .setContentTitle(getString(R.string.channel))
                                .setContentText(getString(R.string.channel_message))
                                .setContentIntent(pendingIntent)
                                .addAction(android.R.drawable.ic_menu_delete, getResources().getString(R.string.close), stopPendingIntent)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                        notification = builder.build();
                        // Every start reuses notification id 1, so a single notification shows
                        // however many figures run; any failure while building it is swallowed.
                        startForeground(1, notification);
                    } catch (Exception e) {

                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
