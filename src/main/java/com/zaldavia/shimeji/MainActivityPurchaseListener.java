package com.zaldavia.shimeji;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.zaldavia.shimeji.billing.BillingManager;

/**
 * On a billing result of 0, rechecks paid status into the activity's view model; other codes are
 * ignored.
 */
class MainActivityPurchaseListener implements e_2 {
    final MainActivity activity;

    MainActivityPurchaseListener(MainActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void a(g_2 billingResult) {

        if(billingResult.b() == 0) {
            BillingManager billingManager = BillingManager.getInstance(activity);
            billingManager.checkPaidVersion(activity.viewModel);
        }
    }
}
