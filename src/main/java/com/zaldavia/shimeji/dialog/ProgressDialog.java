/*
 * Shows a blocking dialog with a title and message and no buttons.
 */
package com.zaldavia.shimeji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldavia.shimeji.R;

public class ProgressDialog {
    private Dialog dialog;

    /**
     * With setCancelable(false) and no buttons, it stays up until the caller dismisses the
     * returned Dialog; each call replaces the field with the newest one. context must be an
     * Activity.
     */
    public Dialog showProgressDialog(Context context, String title, String message) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.progress_dialog_layout, null, false);

        TextView titleText = dialogView.findViewById(R.id.title_textView);
        titleText.setText(title);
        TextView messageText = dialogView.findViewById(R.id.message_textView);
        messageText.setText(message);

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        return dialog;
    }
}
