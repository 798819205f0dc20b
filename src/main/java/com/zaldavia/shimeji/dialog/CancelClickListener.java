package com.zaldavia.shimeji.dialog;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;


    CancelClickListener(ShimejiMenuDialog shimejiMeniDialog, Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
