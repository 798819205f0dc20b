/*
 * Wraps one shared Play Billing client for a single in-app product, "paid_version".
 * queryPaidVersionDetails stores an acknowledge listener, fetches the product's details and hands
 * them to launchBillingFlow. The purchase result then comes back through the static update
 * listener, which passes each purchase to acknowledgePurchase along with that stored listener.
 * checkPaidVersion separately scans owned in-app purchases and raises a flag when the product is
 * among them. The client, the listener slot and the singleton are static, so getInstance must run
 * before any other method touches billingClient.
 */
package com.zaldavia.shimeji.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zaldavia.shimeji.FlagViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {
    /**
     * Singleton made on the first getInstance call; later calls return it unchanged, still holding
     * the first activity.
     */
    public static BillingManager instance;
    /**
     * Held weakly so the singleton does not keep the activity alive; get() can return null once
     * that activity is gone, and the SKU callback passes that value on as it is.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * One-shot slot: queryPaidVersionDetails fills it, and the first acknowledgement sent consumes
     * and clears it.
     */
    private static AcknowledgePurchaseResponseListener pendingPurchaseListener;
    /**
     * Registered on the client in getInstance, it receives the results of flows started by
     * launchBillingFlow. A non-OK code or a null list is ignored, so nothing is acknowledged when
     * a purchase fails or is cancelled.
     */
    private static PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                for (Purchase purchase: purchaseList) {
                    acknowledgePurchase(purchase);
                }
            }
        }
    };

    /**
     * Built once, with the first activity passed to getInstance, and shared by every instance
     * method.
     */
    private static BillingClient billingClient;

    private BillingManager(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Sends an acknowledgement only for a purchase in state 1 that is not yet acknowledged, and
     * only while a pending listener exists. The slot is cleared after the first send, so if one
     * update carries two such purchases, only the first is acknowledged and the second is skipped
     * in this pass.
     */
    static void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder aParam = AcknowledgePurchaseParams.newBuilder();
                aParam.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgeParams = aParam.build();
                AcknowledgePurchaseResponseListener pending = pendingPurchaseListener;
                if (pending != null) {
                    AcknowledgePurchaseResponseListener pending2 = pending;
                    billingClient.acknowledgePurchase(acknowledgeParams, pending2);
                    pendingPurchaseListener = null;
                }

            }
        }
    }

    /**
     * The activity matters only on the first call, where it builds the client and is the one held
     * weakly; activities passed on later calls are ignored.
     */
    public static BillingManager getInstance(Activity activity) {
        if ( billingClient == null ) {
            BillingClient.Builder aParam = BillingClient.newBuilder(activity);
            aParam.setListener(purchaseUpdateListener);
            aParam.enablePendingPurchases();
            billingClient = aParam.build();
        }
        if (instance == null) {
            instance = new BillingManager(activity);
        }
        return instance;
    }

    public void launchBillingFlow(Activity activity, List<SkuDetails> skuDetailsList) {
        // Only the first SkuDetails is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException, so callers must pass at least one entry.
        SkuDetails skuDetails = skuDetailsList.get(0);
        BillingFlowParams.Builder aParam = BillingFlowParams.newBuilder();
        aParam.setSkuDetails(skuDetails);
        BillingFlowParams billingParams = aParam.build();
        BillingResult responseCode = billingClient.launchBillingFlow(activity, billingParams);
        int responseCode2 = responseCode.getResponseCode();
        String debugMessage = responseCode.getDebugMessage();
        // Any non-zero response code shows an AlertDialog whose title carries the code, so a code
        // of 3 gives "Error: 3", with the library's debug message as the body.
        if (responseCode2 != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Error: " + responseCode2);
            builder.setMessage(debugMessage);
            builder.setNeutralButton (android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    /**
     * A null target returns before any query runs. The flag is only ever set to true, on the first
     * purchased in-app item whose JSON productId is "paid_version"; if nothing matches or the
     * query fails, the flag keeps its old value.
     */
    public void checkPaidVersion (FlagViewModel flagobject) {
        if (flagobject == null) return;

        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == 0) {
                    //query item is success
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = list.get(i);
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        // A purchase whose JSON cannot be parsed or has no productId is skipped
                        // silently, and the scan moves on to the next one.
                        try {
                            JSONObject purchaseObject = new JSONObject(purchase.getOriginalJson());
                            String productID = purchaseObject.getString("productId");
                            if (productID.equals("paid_version")) {
                                    flagobject.setFlag(true);
                                    // This return leaves only the callback, ending the scan at the
                                    // first match.
                                    return;
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the shared static client, which is null until getInstance has run once.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Must be called before the user buys, because it parks purchaseListener for
     * acknowledgePurchase and then asks for the details of "paid_version" as an in-app product. On
     * success the details go straight to launchBillingFlow with the weakly held activity; on
     * failure a short toast shows the library's debug message.
     */
    public void queryPaidVersionDetails(AcknowledgePurchaseResponseListener purchaseListener) {
        List<String> skuList = new ArrayList<>();
        pendingPurchaseListener = purchaseListener;
        skuList.add("paid_version");

        SkuDetailsParams.Builder sParam = SkuDetailsParams.newBuilder();
        sParam.setSkusList(skuList);
        sParam.setType("inapp");
        SkuDetailsResponseListener listener;
        SkuDetailsParams skuParams = sParam.build();
        listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

                if (billingResult.getResponseCode() == 0) {
                    // Process the result.
                    launchBillingFlow(activityRef.get(), list);
                } else {
                    Toast.makeText(activityRef.get(), billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        };
        billingClient.querySkuDetailsAsync(skuParams, listener);
    }
}
