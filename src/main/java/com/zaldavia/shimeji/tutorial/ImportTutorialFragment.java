/*
 * Tutorial screen for importing a shimeji. The import button asks for a name. A valid name is
 * stored in CreateMenuFragment.importName, and the system folder picker opens so the user can
 * choose what to import. The back button goes back through the activity.
 */
package com.zaldavia.shimeji.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.CreateMenuFragment;
import com.zaldavia.shimeji.R;
import com.zaldavia.shimeji.ShimejiUtils;
import com.zaldavia.shimeji.dialog.NameDialogHolder;

public class ImportTutorialFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.import_tutorial_fragment, container, false);

        Button importButton = view.findViewById(R.id.import_button);
        importButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NameDialogHolder handler = new NameDialogHolder();
                handler.showNameDialog(getActivity(), new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        String name = handler.getName();
                        // If the name is invalid, this returns without dismissing, so the dialog
                        // stays open for another try.
                        if (!ShimejiUtils.isValidFileName(getContext(), name)) return;
                        // The name is kept in a static field because the picker's result arrives
                        // later, and it is read from there.
                        CreateMenuFragment.importName = name;
                        // Let the user pick the folder to import
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        // The picker starts from the activity with request code 1, so the result
                        // goes to the activity's onActivityResult, not this fragment's.
                        ImportTutorialFragment.this.getActivity().startActivityForResult(intent, 1);
                        handler.dismiss();
                    }
                }, null);
            }
        });

        Button backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is left to the activity, which also handles any fragment back stack.
                getActivity().onBackPressed();
            }
        });

        return view;
    }
}
