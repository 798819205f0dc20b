/*
 * Renames an idle-state folder to the name typed in the rename dialog, keeping it in its current
 * parent folder.
 */
package com.zaldavia.shimeji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class RenameIdleClickListener implements View.OnClickListener {
    final IdleLongClickDialog owner;
    final EditText nameEditText;
    final Context context;
    final File file;
    final Dialog dialog;

    RenameIdleClickListener(IdleLongClickDialog owner, EditText nameEditText, Context context, File file, Dialog dialog) {
        this.owner = owner;
        this.nameEditText = nameEditText;
        this.context = context;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String name = this.nameEditText.getText().toString();
        // Blank or whitespace-only input is refused, but a name that passes is used untrimmed, so
        // " sleep" becomes a folder whose name starts with a space.
        if (name.trim().equals("")) {
            Toast.makeText(this.context, "Invalid name.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A name that is taken already is refused like an empty one.
        if (!this.file.renameTo(new File(this.file.getParent() + File.separator + name))) {
            Toast.makeText(this.context, "Invalid name.", Toast.LENGTH_SHORT).show();
            return;
        }
        // On success the list is refreshed before the dialog closes.
        IdleLongClickDialog.refreshMultipleAnimList(this.owner, this.context);
        this.dialog.dismiss();
    }
}
