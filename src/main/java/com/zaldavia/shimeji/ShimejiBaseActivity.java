/*
 * Base for activities that place a main fragment, supplied by the subclass, into the activity_main
 * container and ask before exiting when back is pressed on the Shimeji selector.
 */
package com.zaldavia.shimeji;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zaldavia.shimeji.dialog.YesNoDialog;

public abstract class ShimejiBaseActivity extends FragmentActivity {

    /**
     * Kept in a field so the "no" handler can dismiss the dialog it belongs to.
     */
    Dialog exitDialog;

    public abstract Fragment createMainFragment();

    @Override
    public void onBackPressed() {
        ShimejiSelectorFragment fragment =
                (ShimejiSelectorFragment) getSupportFragmentManager().
                        findFragmentByTag("ShimejiSelectorFragment");
        // The exit prompt appears only while the selector fragment is visible; elsewhere back
        // behaves as usual, and the back click sound plays in both cases.
        if (fragment != null && fragment.isVisible()) {
            YesNoDialog dialog = new YesNoDialog();
            exitDialog = dialog.showYesNoDialog(this, "Exit", "Would you like to exit Shimeji? This will close all active Shimeji!", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ShimejiBaseActivity.this, "Use the phone's HOME button to exit the app without closing your Shimeji.", Toast.LENGTH_LONG).show();
                    exitDialog.dismiss();
                }
            });
        } else {
            super.onBackPressed();
        }
        ShimejiUtils.playBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = this.getLayoutInflater();
        inflater.inflate(R.layout.activity_main, null);

        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy. The MainFragment tag is the one
        // MainActivity looks up for request code 3.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_main, createMainFragment(),
                    "MainFragment");
            transaction.commit();
        }
    }
}
