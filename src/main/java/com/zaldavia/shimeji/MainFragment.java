package com.zaldavia.shimeji;

import androidx.fragment.app.Fragment;

/**
 * First fragment of MainActivity; it has no view of its own and leads on to the home screen.
 */
public class MainFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts, so the selector is shown again on every
        // return.
        ShimejiUtils.showFragment(getActivity(), new ShimejiSelectorFragment(), "ShimejiSelectorFragment");
    }
}
