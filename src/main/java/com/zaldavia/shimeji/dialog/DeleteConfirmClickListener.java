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

    DeleteConfirmClickListener(ShimejiMenuDialog shimejiMeniDialog, File file2, Context context2, Dialog dialog2) {
        this.owner = shimejiMeniDialog;
        this.file = file2;
        this.context = context2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        this.owner.deleteFile(this.file);
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
            ShimejiMenuDialog.refreshShimejiSelector(this.owner, this.context);
        }
        this.dialog.dismiss();
    }
}
