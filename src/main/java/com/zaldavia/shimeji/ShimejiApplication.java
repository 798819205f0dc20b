package com.zaldavia.shimeji;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import java.io.File;

public class ShimejiApplication extends Application {

    /**
     * All five folders are created or opened under the app's private storage; Profiles becomes
     * the storage data folder until a figure is started from its own folder.
     */
    public void createProfileDirs() {
        File profilesDir = getDir("Profiles", MODE_PRIVATE);
        getDir("GuestProfiles", MODE_PRIVATE);
        getDir("CustomProfile", MODE_PRIVATE);
        getDir("Emotes", MODE_PRIVATE);
        getDir("Temp", MODE_PRIVATE);
        ShimejiStorage.getInstance().setDataDir(profilesDir);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O; the id "ShimejiNotification" must match
        // the one ShimejiService passes to the builder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the notification channel
            CharSequence name = getString(R.string.channel);
            String description = getString(R.string.channel_message);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("ShimejiNotification", name, importance);
            channel.setDescription(description);
            // Register the channel with the system.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }
}
