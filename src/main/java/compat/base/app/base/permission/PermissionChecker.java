package compat.base.app.base.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    /**
     * Whether the storage permission that the figures' folders need is held.
     */
    public static boolean hasPermission(Context context) {
        // Only the write permission is checked, the same one AppInitializer requests.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
