/*
 * Holds one Boolean flag as LiveData, starting false; setFlag uses postValue, so observers of
 * getFlag receive the new value later on the main thread.
 */
package com.zaldavia.shimeji;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class FlagViewModel extends ViewModel {
    private final MutableLiveData<Boolean> flag = new MutableLiveData<>(Boolean.FALSE);

    public FlagViewModel() {
    }

    public final MutableLiveData<Boolean> getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean value) {
        this.flag.postValue(value);
    }
}
