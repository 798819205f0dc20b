/*
 * Asks for a new animation name, creates a folder with that name under parentFolder, and then
 * tells the adapter to reload its files.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldavia.shimeji.R;
import com.zaldavia.shimeji.ShimejiUtils;
import com.zaldavia.shimeji.animlist.MultipleAnimListFragment;

import java.io.File;

public class NameInputDialog {
    /**
     * context must be an Activity because of the inflater cast.
     */
    public void show(final Context context, final File parentFolder, final MultipleAnimListFragment.MultipleAnimAdapter callback) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.name_dialog_layout, null, false);
        TextView title = dialogView.findViewById(R.id.title_textView);
        title.setText(R.string.anim_name);

        final EditText name = dialogView.findViewById(R.id.name_editText);
        name.setHint(R.string.anim_name_dialog_message);

        Button okButton = dialogView.findViewById(R.id.create_button);
        okButton.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each literal "%20" sequence becomes an underscore, so "walk%20left"
                        // makes the folder "walk_left"; all other characters pass through
                        // unchanged.
                        String anim = name.getText().toString().replace("%20", "_");
                        File newAnimation = new File(parentFolder + File.separator + anim);
                        // A name that already exists only shows a toast, and the dialog still
                        // closes below, so the user must reopen it to try again. An empty name
                        // gives parentFolder followed by a separator, which File normalizes to
                        // parentFolder itself, so it takes this branch whenever that folder
                        // exists.
                        if (newAnimation.exists()) {
                            ShimejiUtils.showToast(context,  "An animation already exists by this name. Please select another name.");
                        } else {
                            // The mkdir result is not checked, so reloadFiles runs even when no
                            // folder was made.
                            newAnimation.mkdir();
                            callback.reloadFiles();
                        }
                        dialog.dismiss();
                    }
                }
        );

        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );

        // Not cancelable, so only OK or cancel can close it.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
