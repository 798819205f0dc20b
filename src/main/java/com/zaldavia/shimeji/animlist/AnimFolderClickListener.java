/*
 * Opens the customization screen for one animation type of an AnimListFragment row: each click
 * builds a new CustomizationFragment whose arguments carry the type and that type's folder path.
 */
package com.zaldavia.shimeji.animlist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.ShimejiUtils;

import java.io.File;

class AnimFolderClickListener implements View.OnClickListener{
    final String type;
    final AnimListFragment.AnimListAdapter adapter;

    AnimFolderClickListener(AnimListFragment.AnimListAdapter adapter, String type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = new CustomizationFragment();
        Bundle bundle = new Bundle();
        // With folder /x/123 and type Sit, FilePath becomes /x/123/Sit.
        bundle.putString("FilePath", adapter.fragment.folder + File.separator + type);
        bundle.putString("Type", type);
        fragment.setArguments(bundle);
        ShimejiUtils.showFragment(adapter.fragment.context, fragment, "CustomizationFragment");
    }
}
