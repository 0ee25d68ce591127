// Stand-in for Play Billing Purchase: a completed purchase, its JSON as the store signed it, and its signature.
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String purchaseToken;
    final String productType;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String originalJson, String signature, String purchaseToken, String productType,
             AccountIdentifiers accountIdentifiers) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
        this.productType = productType;
        this.accountIdentifiers = accountIdentifiers;
    }

    /** Purchases here are never pending. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Only PURCHASED is defined here, while the library's PurchaseState also has PENDING (2) and
     * UNSPECIFIED_STATE (0).
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
