/*
 * Shows a one-button message dialog built from basic_dialog_layout, with the given title and
 * message in its text views and an OK button that closes it.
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
import android.widget.TextView;

import com.zaldavia.shimeji.R;

public class BasicDialog {
    /**
     * context is cast to Activity to get its inflater, so passing any other Context throws
     * ClassCastException. OK only dismisses the dialog, and no result is reported back to the
     * caller.
     */
    public void showBasicDialog(Context context, String title, String message, OnClickListener nameInputRunnable) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.basic_dialog_layout, null, false);
        TextView titleText = dialogView.findViewById(R.id.title_textView);
        titleText.setText(title);
        TextView messageText = dialogView.findViewById(R.id.message_textView);
        messageText.setText(message);

        Button okButton = dialogView.findViewById(R.id.ok_button);

                okButton.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }

                );

        dialog.setContentView(dialogView);
        // A transparent window background lets only the inflated layout's own background show, in
        // place of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
