// Stand-in for anjlab android-inapp-billing-v3: in-app billing through the Play store. There is no store
// here, so it answers unpaid: no owned products, and a purchase does not start (onBillingError). A purchase
// is reported only through handleActivityResult, with the result data a store purchase screen returns,
// which nothing in the app produces: only a test's own call.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {
    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;
    private final List<String> ownedProducts = new ArrayList<>();

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
        // As the library does once its service answers: the owned products are restored, then it is ready.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (BillingProcessor.this.handler != null) {
                    BillingProcessor.this.handler.onPurchaseHistoryRestored();
                    BillingProcessor.this.handler.onBillingInitialized();
                }
            }
        });
    }

    /** No Play store billing service exists here. */
    public static boolean isIabServiceAvailable(Context context) {
        return false;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(ownedProducts);
    }

    /** The store's purchase screen cannot be opened here: the handler hears that billing is unavailable. */
    public boolean purchase(Activity activity, String productId) {
        if (handler != null) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        }
        return false;
    }

    /**
     * Reads a purchase screen's result: extras "RESPONSE_CODE" (int) and "INAPP_PURCHASE_DATA" (JSON
     * with "productId"). Returns false for other request codes.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        if (data == null) {
            return false;
        }
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                String productId = new JSONObject(purchaseData).getString("productId");
                if (!ownedProducts.contains(productId)) {
                    ownedProducts.add(productId);
                }
                if (handler != null) {
                    handler.onProductPurchased(productId, new TransactionDetails(productId, purchaseData));
                }
            } catch (JSONException e) {
                if (handler != null) {
                    handler.onBillingError(BILLING_RESPONSE_RESULT_ERROR, e);
                }
            }
        } else if (handler != null) {
            handler.onBillingError(responseCode, null);
        }
        return true;
    }
}
