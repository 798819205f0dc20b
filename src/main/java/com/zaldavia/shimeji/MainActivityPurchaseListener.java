/*
 * Billing client setup callback for MainActivity. Once setup reports response code 0 (the billing
 * library's OK), it asks BillingManager to check for the paid version, passing the activity's
 * viewModel. Disconnects are ignored.
 */
package com.zaldavia.shimeji;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.zaldavia.shimeji.billing.BillingManager;

class MainActivityPurchaseListener implements BillingClientStateListener {
    final MainActivity activity;

    MainActivityPurchaseListener(MainActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        if(billingResult.getResponseCode() == 0) {
            BillingManager billingManager = BillingManager.getInstance(activity);
            billingManager.checkPaidVersion(activity.viewModel);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
