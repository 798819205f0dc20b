/*
 * Forwards every change of the value it observes to CreateMenuFragment.refreshPurchaseState(),
 * whatever the new value is.
 */
package com.zaldavia.shimeji;

import androidx.lifecycle.Observer;

class CreateMenuObserver implements Observer {
    final CreateMenuFragment fragment;

    CreateMenuObserver(CreateMenuFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        fragment.refreshPurchaseState();
    }
}
