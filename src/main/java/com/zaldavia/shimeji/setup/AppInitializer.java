package com.zaldavia.shimeji.setup;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.zaldavia.shimeji.ShimejiStorage;

import compat.base.app.base.permission.PermissionChecker;

import java.io.File;

/**
 * Sets the storage root to a "Shimeji" folder on the external storage and asks for the storage
 * permission (request code 0) when it is not held yet.
 */
public class AppInitializer {

    public static void initialize(Activity activity) {
        File rootDir = new File(Environment.getExternalStorageDirectory(), "Shimeji");
        // The root is set whether or not mkdirs succeeds, including before the storage permission
        // is held.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        ShimejiStorage.getInstance().setRootDir(rootDir);
        // The permission dialog is asynchronous, so initialize returns before the answer. The
        // result arrives with request code 0.
        if (!PermissionChecker.hasPermission(activity)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }
}
