/*
 * Opens the customization screen for one entry of a MultipleAnimListFragment: each click builds a
 * CustomizationFragment whose arguments hold the entry's name as "Type" and its path inside that
 * fragment's folder as "FilePath".
 */
package com.zaldavia.shimeji.animlist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.ShimejiUtils;

import java.io.File;

class AnimItemClickListener implements View.OnClickListener{
    final String type;
    final MultipleAnimListFragment.MultipleAnimAdapter adapter;

    AnimItemClickListener(MultipleAnimListFragment.MultipleAnimAdapter adapter, String type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = new CustomizationFragment();
        Bundle bundle = new Bundle();
        // Here folder is the type folder, so entry a under /x/123/Idle gives /x/123/Idle/a.
        bundle.putString("FilePath", adapter.fragment.folder + File.separator + type);
        bundle.putString("Type", type);
        fragment.setArguments(bundle);
        ShimejiUtils.showFragment(adapter.fragment.context, fragment, "CustomizationFragment");
    }
}
