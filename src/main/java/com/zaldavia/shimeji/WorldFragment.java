/*
 * Inflates the world screen and attaches click listeners to its explore and host buttons, keeping
 * both buttons in fields.
 */
package com.zaldavia.shimeji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class WorldFragment extends Fragment {

    private Button exploreButton;
    private Button hostButton;

    /**
     * The fragment framework recreates fragments through this public no-argument constructor, so
     * it has to stay.
     */
    public WorldFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with no parent ignores the root's layout_ parameters; the fragment manager
        // attaches the returned view to its container.
        View rootView = inflater.inflate(R.layout.world_fragment, null, false);

        ImageView settingsImageView = rootView.findViewById(R.id.settings_imageView);

        exploreButton = rootView.findViewById(R.id.explore_button);

        exploreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });

        hostButton = rootView.findViewById(R.id.host_button);

        hostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return rootView;
    }
}
