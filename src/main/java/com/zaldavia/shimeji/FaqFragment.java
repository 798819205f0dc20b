/*
 * Inflates the FAQ layout and wires its back button to the activity's back handling; the fragment
 * keeps no state of its own.
 */
package com.zaldavia.shimeji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * Frequently asked questions; the text comes from the layout's strings.
 */
public class FaqFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.faq_fragment, container, false);

        Button backButton = (Button) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands control back to the activity, so the FAQ closes just as it would with the
                // system back key.
                getActivity().onBackPressed();
            }
        });

        return view;
    }
}
