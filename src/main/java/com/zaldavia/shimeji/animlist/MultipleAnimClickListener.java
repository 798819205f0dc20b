/*
 * Opens the list of animations inside one type folder: a click builds a MultipleAnimListFragment
 * whose arguments carry the folder path and type under "FilePathKey" and "TypeKey", the keys that
 * fragment's onCreate reads, and shows it via ShimejiUtils.
 */
package com.zaldavia.shimeji.animlist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldavia.shimeji.ShimejiUtils;

import java.io.File;

class MultipleAnimClickListener implements View.OnClickListener {

    final String type;
    final AnimListFragment.AnimListAdapter adapter;

    MultipleAnimClickListener(AnimListFragment.AnimListAdapter adapter, String type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = new MultipleAnimListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FilePathKey", adapter.fragment.folder + File.separator + type);
        bundle.putString("TypeKey", type);
        fragment.setArguments(bundle);
        ShimejiUtils.showFragment(adapter.fragment.context, fragment, "MultipleAnimListFragment");
    }
}
