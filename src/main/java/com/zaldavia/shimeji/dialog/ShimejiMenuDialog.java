/*
 * Shows the action menu for one shimeji folder. Start checks the overlay permission and
 * PermissionChecker, starts ShimejiService, sends it a START_SHIMEJI intent and points
 * ShimejiStorage at the folder. Edit, labelled View when canEdit is false, opens AnimListFragment
 * on the folder's path. Delete, shown only when canEdit is true, asks for confirmation and passes
 * the answer to DeleteConfirmClickListener or CancelClickListener. The menu Dialog lives in a
 * package-visible field so that DeleteConfirmClickListener can close it.
 */
package com.zaldavia.shimeji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.MainActivity;
import com.zaldavia.shimeji.R;
import com.zaldavia.shimeji.ShimejiApplication;
import com.zaldavia.shimeji.ShimejiSelectorFragment;
import com.zaldavia.shimeji.ShimejiService;
import com.zaldavia.shimeji.ShimejiStorage;
import com.zaldavia.shimeji.ShimejiUtils;
import com.zaldavia.shimeji.animlist.AnimListFragment;

import compat.base.app.base.permission.PermissionChecker;

import java.io.File;

public class ShimejiMenuDialog {
    /**
     * Replaced on each showShimejiMenu call; the click handlers read it when clicked, so they act
     * on the latest menu shown by this instance.
     */
    Dialog dialog;

    /**
     * context must be a MainActivity; if no fragment is registered under that tag, nothing
     * happens.
     */
    static void refreshShimejiSelector(ShimejiMenuDialog owner, Context context) {
        ShimejiSelectorFragment shimejiSelectorFragment = (ShimejiSelectorFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag("ShimejiSelectorFragment");
        if (shimejiSelectorFragment != null) {
            shimejiSelectorFragment.refresh();
        }
    }

    /**
     * Empties directories depth first, because File.delete fails on a non-empty directory. A null
     * from listFiles, as for an unreadable directory, skips straight to the final delete, and no
     * delete result is checked.
     */
    public final void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            if (file.listFiles() != null) {
                for (File childFile : file.listFiles()) {
                    deleteFile(childFile);
                }
            }
            file.delete();
        }
    }

    /**
     * context must be an Activity, a MainActivity for the selector refresh, and an activity whose
     * application is ShimejiApplication for Start.
     */
    public void showShimejiMenu(final Context context, final File file, boolean canEdit) {
        // Setup Dialog to contain and properly show our file menu
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.menu_action_layout, null, false);
        TextView titleText = dialogView.findViewById(R.id.title_textView);
        titleText.setText(file.getName());

        TextView startText = dialogView.findViewById(R.id.start_textView);
        startText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and later, a missing overlay permission sends the user to the system
                // overlay settings for this package and returns without starting anything; nothing
                // here retries the start after that screen closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasDrawOverlays = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            ! Settings.canDrawOverlays(context)) {
                        hasDrawOverlays = false;
                    }
                    if (! hasDrawOverlays) {
                        // The settings screen answers with request code 3.
                        int requestCode = 3;
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
                        ((Activity) context).startActivityForResult(intent, requestCode);
                        return;
                    }
                }
                // Without PermissionChecker's approval, a BasicDialog says that file system access
                // is required, and nothing starts.
                if (PermissionChecker.hasPermission(context)) {
                    ShimejiApplication app = ((ShimejiApplication)((Activity)context).getApplication());
                    // ensure service is running
                    app.startService(new Intent(app.getBaseContext(), ShimejiService.class));
                    // create service start intent
                    Intent intent = new Intent(((Activity)context).getBaseContext(), ShimejiService.class);
                    intent.setAction("START_SHIMEJI");
                    // send it to the service
                    try {
                        // A cancelled PendingIntent is only logged; the menu still closes and the
                        // data folder is still set.
                        PendingIntent.getService(((Activity)context).getBaseContext(), 0, intent, 0).send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    // refresh our view
                    if (dialog != null) {
                        dialog.dismiss();
                        refreshShimejiSelector(ShimejiMenuDialog.this, context);
                    }
                    // Set after the refresh, which points the data folder back at Profiles: the
                    // service reads it only when the intent above is delivered.
                    ShimejiStorage.getInstance().setDataDir(file);
                } else {
                    final BasicDialog dialogFragment = new BasicDialog();
                    dialogFragment.showBasicDialog(context, "Permission Required", "This app requires access to the file system.", null);
                }
            }
        });

        // The label follows canEdit, but the click opens the same AnimListFragment either way, and
        // canEdit is not passed into the fragment.
        TextView editText = dialogView.findViewById(R.id.edit_textView);
        if (!canEdit) {
            editText.setText("View");
        } else {
            editText.setText("Edit");
        }
        editText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Fragment fragment = new AnimListFragment();
                        Bundle bundle = new Bundle();
                        // The folder reaches the fragment as an absolute path under the "FilePath"
                        // argument key.
                        bundle.putString("FilePath", file.getAbsolutePath());
                        fragment.setArguments(bundle);
                        ShimejiUtils.showFragment(context, fragment, "AnimListFragment");
                        if (dialog != null) {
                            dialog.dismiss();
                            refreshShimejiSelector(ShimejiMenuDialog.this, context);
                        }
                    }
                });

        TextView deleteText = dialogView.findViewById(R.id.delete_textView);
        // When editing is not allowed, the entry is GONE and gets no listener.
        if (canEdit) {
            deleteText.setVisibility(TextView.VISIBLE);
            deleteText.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirmation dialog is not cancelable, so only its yes or no
                            // button closes it. The menu closes as soon as the confirmation shows,
                            // and a confirmed delete later dismisses the menu again and refreshes
                            // the selector.
                            final Dialog deleteDialog = new Dialog(context);
                            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.delete_dialog_layout, null, false);

                            Button okButton = dialogView.findViewById(R.id.ok_button);

                            okButton.setOnClickListener(new DeleteConfirmClickListener(ShimejiMenuDialog.this, file, context, deleteDialog));

                            Button noButton = dialogView.findViewById(R.id.no_button);

                            noButton.setOnClickListener(new CancelClickListener(ShimejiMenuDialog.this, deleteDialog));

                            deleteDialog.setCancelable(false);
                            deleteDialog.setContentView(dialogView);
                            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            deleteDialog.show();
                            dialog.dismiss();
                        }
                    });
        } else {
            deleteText.setVisibility(TextView.GONE);
        }

        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
        );

        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
