/*
 * Shows a menu for an idle-state folder with rename, delete and cancel entries. Rename opens a
 * second name dialog whose buttons are handled by RenameIdleClickListener and
 * DismissClickListener, while delete removes the folder tree at once. After either change,
 * refreshMultipleAnimList finds the MultipleAnimListFragment by its tag so that the list on screen
 * matches the disk.
 */
package com.zaldavia.shimeji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldavia.shimeji.MainActivity;
import com.zaldavia.shimeji.R;
import com.zaldavia.shimeji.animlist.MultipleAnimListFragment;

import java.io.File;

public class IdleLongClickDialog {
    /**
     * context must be a MainActivity; if no fragment is registered under that tag, nothing is
     * refreshed.
     */
    static void refreshMultipleAnimList(IdleLongClickDialog owner, Context context) {
        MultipleAnimListFragment multipleAnimListFragment = (MultipleAnimListFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag("MultipleAnimListFragment");
        if (multipleAnimListFragment != null) {
            multipleAnimListFragment.refresh();
        }
    }

    /**
     * Directories are emptied child by child before their own delete, because File.delete fails on
     * a non-empty directory. listFiles returns null for an unreadable or missing directory, and in
     * that case only the final delete is tried.
     */
    private void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            if (file.listFiles() != null) {
                for (File childFile : file.listFiles()) {
                    deleteRecursively(childFile);
                }
            }
            file.delete();
        }
    }

    /**
     * context must be an Activity for the inflater casts, and a MainActivity for the list refresh.
     */
    public void showIdleLongClickDialog(Context context, final File file) {

        // Setup Dialog to contain and properly show our file menu
        final Dialog idleDialog = new Dialog(context);
        idleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.idle_longclick_dialog_layout, null, false);
        TextView titleText = dialogView.findViewById(R.id.title_textView);
        titleText.setText("Idle State: " + file.getName());

        TextView editText = dialogView.findViewById(R.id.edit_textView);
        editText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.name_dialog_layout, null, false);

                        TextView title = dialogView.findViewById(R.id.title_textView);
                        title.setText(R.string.idle_state_name);

                        EditText name = dialogView.findViewById(R.id.name_editText);
                        name.setHint(R.string.anim_name_dialog_message);

                        Button okButton = dialogView.findViewById(R.id.create_button);

                        // OK checks and renames the folder; a rejected name leaves this dialog
                        // open so the user can try again.
                        okButton.setOnClickListener(
                                new RenameIdleClickListener(IdleLongClickDialog.this, name, context,  file, dialog)
                        );

                        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
                        cancelButton.setOnClickListener(new DismissClickListener(IdleLongClickDialog.this, dialog)
                        );

                        // Back presses cannot close the rename dialog, so only its OK or cancel
                        // button does.
                        dialog.setCancelable(false);

                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        // The idle menu closes once the rename dialog is up, so cancelling the
                        // rename does not bring the menu back.
                        idleDialog.dismiss();
                    }
                });

        TextView deleteText = dialogView.findViewById(R.id.delete_textView);
        deleteText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes with no confirmation step, then closes the menu and reloads the
                        // list from disk.
                        deleteRecursively(file);
                        if (idleDialog != null) {
                            idleDialog.dismiss();
                            refreshMultipleAnimList(IdleLongClickDialog.this, context);
                        }
                    }
                });

        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (idleDialog != null) {
                            idleDialog.dismiss();
                        }
                    }
                }
        );


        idleDialog.setContentView(dialogView);
        idleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        idleDialog.show();

    }
}
