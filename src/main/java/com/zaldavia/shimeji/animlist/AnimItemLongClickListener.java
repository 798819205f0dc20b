/*
 * Handles a long press on a MultipleAnimListFragment row by showing an IdleLongClickDialog for
 * that row's file with the fragment's context; returning false reports the press to the view as
 * not consumed.
 */
package com.zaldavia.shimeji.animlist;

import android.view.View;

import com.zaldavia.shimeji.dialog.IdleLongClickDialog;

import java.io.File;

class AnimItemLongClickListener implements View.OnLongClickListener {
    final File file;
    final MultipleAnimListFragment.MultipleAnimAdapter adapter;

    AnimItemLongClickListener(MultipleAnimListFragment.MultipleAnimAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public boolean onLongClick(View v) {
        IdleLongClickDialog idleLongClickDialog = new IdleLongClickDialog();
        idleLongClickDialog.showIdleLongClickDialog(adapter.fragment.getContext(), file);
        return false;
    }
}
