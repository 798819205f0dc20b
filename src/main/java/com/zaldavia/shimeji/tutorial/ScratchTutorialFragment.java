/*
 * Tutorial screen for making a shimeji from scratch. The button asks for a name. A valid name
 * opens the animation list for a new folder of that name under the storage root. The back button
 * goes back through the activity.
 */
package com.zaldavia.shimeji.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.R;
import com.zaldavia.shimeji.ShimejiStorage;
import com.zaldavia.shimeji.ShimejiUtils;
import com.zaldavia.shimeji.animlist.AnimListFragment;
import com.zaldavia.shimeji.dialog.NameDialogHolder;

import java.io.File;

public class ScratchTutorialFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scratch_tutorial_fragment, container, false);

        Button importButton = view.findViewById(R.id.import_button);
        importButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NameDialogHolder handler = new NameDialogHolder();
                handler.showNameDialog(getActivity(), new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        String name = handler.getName();
                        // If the name is invalid, this returns with the dialog still open, so no
                        // folder path is built for it.
                        if (!ShimejiUtils.isValidFileName(getContext(), name)) return;
                        Fragment animListFragment = new AnimListFragment();
                        Bundle extras = new Bundle();
                        // The path is the storage root plus the name. For the name Foo it is the
                        // root directory, a separator, then Foo. The animation list reads it from
                        // the FilePath argument.
                        extras.putString("FilePath", ShimejiStorage.getInstance().getRootDir() + File.separator + name);
                        animListFragment.setArguments(extras);
                        ShimejiUtils.showFragment(getContext(), animListFragment, "AnimListFragment");
                        // The dialog closes only after the new fragment has been shown.
                        handler.dismiss();
                    }
                }, null);
            }
        });

        Button backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is left to the activity, which returns to the previous screen.
                getActivity().onBackPressed();
            }
        });

        return view;
    }
}
