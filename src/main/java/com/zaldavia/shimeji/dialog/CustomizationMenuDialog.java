/*
 * Shows a menu titled with a file's name, whose edit and delete entries run listeners supplied by
 * the caller, plus a cancel button that closes it. The Dialog is kept in a field and also
 * returned, because the supplied listeners get no reference to it and can close it through that
 * return value.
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

import java.io.File;

public class CustomizationMenuDialog {
    private Dialog dialog;

    /**
     * Each call replaces the field, so the cancel button dismisses whichever dialog this instance
     * showed last, as read at click time. context must be an Activity because of the inflater
     * cast.
     */
    public Dialog showCustomizationMenu(Context context, final File file, OnClickListener editClick, OnClickListener deleteClick) {

        // Setup Dialog to contain and properly show our file menu
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customization_menu_action_layout, null, false);
        TextView titleText = dialogView.findViewById(R.id.title_textView);
        titleText.setText(file.getName());

        TextView editText = dialogView.findViewById(R.id.edit_textView);
        // Edit and delete clicks do not dismiss the menu here; closing it is left to the caller's
        // listeners.
        editText.setOnClickListener(editClick);

        TextView deleteText = dialogView.findViewById(R.id.delete_textView);
        deleteText.setOnClickListener(deleteClick);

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

        return dialog;
    }
}
