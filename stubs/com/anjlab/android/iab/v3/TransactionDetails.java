// Stand-in for anjlab android-inapp-billing-v3: the details of a reported purchase.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final String productId;
    public final String purchaseData;

    public TransactionDetails(String productId, String purchaseData) {
        this.productId = productId;
        this.purchaseData = purchaseData;
    }
}
