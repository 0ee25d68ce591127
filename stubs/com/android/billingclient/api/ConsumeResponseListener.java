package com.android.billingclient.api;

// Stand-in for Play Billing ConsumeResponseListener: the answer to consumeAsync.
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
