/*
 * Carries out a confirmed delete from the shimeji menu: it removes the file or folder tree, closes
 * the menu, refreshes the selector list, and then closes the confirmation dialog.
 */
package com.zaldavia.shimeji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.io.File;

class DeleteConfirmClickListener implements View.OnClickListener {
    final ShimejiMenuDialog owner;
    final File file;
    final Context context;
    final Dialog dialog;

    DeleteConfirmClickListener(ShimejiMenuDialog owner, File file, Context context, Dialog dialog) {
        this.owner = owner;
        this.file = file;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.deleteFile(this.file);
        // The selector refresh runs only when the owner's menu field is set; the confirmation
        // dialog is closed either way.
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
            ShimejiMenuDialog.refreshShimejiSelector(this.owner, this.context);
        }
        this.dialog.dismiss();
    }
}
