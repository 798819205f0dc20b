/*
 * Closes the delete confirmation dialog that ShimejiMenuDialog passes in, without deleting
 * anything.
 */
package com.zaldavia.shimeji.dialog;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;


    CancelClickListener(ShimejiMenuDialog owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
