/*
 * Shows a name-entry dialog and keeps its Dialog and EditText, so the caller's OK listener can
 * read the typed text with getName and close the dialog with dismiss.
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

import com.zaldavia.shimeji.R;

public class NameDialogHolder {
    EditText nameEditText;
    Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns an empty string before showNameDialog has run; after that, it returns the current
     * text, untrimmed.
     */
    public String getName() {
        if (nameEditText != null) {
            return nameEditText.getText().toString();
        }
        return "";
    }

    /**
     * The OK button runs okClick only and does not dismiss, so okClick decides when to close.
     * Cancel always dismisses first and then forwards the click to cancelClicked if one was given.
     * Each call replaces both fields, so dismiss and getName act on the latest dialog.
     */
    public void showNameDialog(Context context, final OnClickListener okClick, final OnClickListener cancelClicked) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.name_dialog_layout, null, false);

        nameEditText = dialogView.findViewById(R.id.name_editText);

        Button okButton = dialogView.findViewById(R.id.create_button);

        okButton.setOnClickListener(
                okClick
        );

        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (cancelClicked != null) {
                            cancelClicked.onClick(view);
                        }
                    }
                }
        );

        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
