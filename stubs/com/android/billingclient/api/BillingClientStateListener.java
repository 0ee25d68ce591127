package com.android.billingclient.api;

// Stand-in for Play Billing BillingClientStateListener: the outcome of startConnection.
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
