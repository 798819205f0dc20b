/*
 * Test helpers that reset the app's static state, grant storage, register the welcome sound with
 * the MediaPlayer shadow and start MainActivity. They also run pending main-looper work, click
 * views and find views in the latest dialog. The static service is shared: deliverServiceIntents
 * creates it on first need and reuses it, and startApp clears it.
 */
package com.zaldavia.shimeji;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the OS's part for the app under Robolectric: grants permissions, registers the music
 * with MediaPlayer's host, starts MainActivity and delivers what the app sends to its service.
 */
public class AppHost {
    /**
     * Created lazily by deliverServiceIntents and reset to null by startApp, so each started app
     * gets its own service instance.
     */
    public static ShimejiService service;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static ActivityController<MainActivity> startApp(boolean grantStorage) {
        service = null;
        // The figure list is static, so without this it would keep entries from an earlier test in
        // the same JVM.
        ShimejiUtils.getShimejis().clear();
        if (grantStorage) {
            grantStorage();
        }
        // Gives the welcome raw resource a duration of Integer.MAX_VALUE and a preparation delay
        // of 0. Without this entry the shadow has no media info for that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app().getPackageName() + "/" + R.raw.welcome), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        // setup() drives the activity through create, start, resume and visible, and the idle
        // below then runs the work those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String visibleTag(FragmentActivity activity) {
        // Returns the tag of the first visible fragment in the manager's order, or null when none
        // is visible.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getTag();
            }
        }
        return null;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click lets posted work, such as fragment transactions, finish before
        // the test asserts.
        idle();
    }

    /** A view of the dialog shown last. */
    public static View dialogView(int id) {
        // Requires that a dialog has already been shown, because getLatestDialog returns null
        // otherwise.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Hands every intent the app sent to ShimejiService to one running service instance.
     */
    public static void deliverServiceIntents() {
        Intent intent;
        // Drains the started-service queue in order, passing each intent with flags 0 and startId
        // 1.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(ShimejiService.class).create().get();
            }
            service.onStartCommand(intent, 0, 1);
        }
        idle();
    }
}
