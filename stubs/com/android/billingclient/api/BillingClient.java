// Stand-in for Play Billing BillingClient: connects at once and answers unpaid (no products, flows cancelled) unless a test registers products or completes a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store's side (registered products, purchases not yet consumed) is shared by every client.
 * Test hooks, for a test's own calls only (no start, setting or example calls them):
 * <ul>
 * <li>registerProductForTest(productId, formattedPrice): a one-time product (INAPP) at that price.</li>
 * <li>registerSubscriptionOfferForTest(productId, basePlanId, formattedPrice): adds an offer to the subscription
 * (SUBS) productId, with offer token "productId:basePlanId" and one pricing phase at that price.</li>
 * <li>completeNextPurchaseForTest(purchaseToken, signature): the next launchBillingFlow delivers a purchase of its
 * first product, with that token and signature; it stays owned (queryPurchasesAsync) until consumed.</li>
 * </ul>
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final int ITEM_NOT_OWNED = 8;

    private static final List<ProductDetails> products = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static String nextPurchaseToken;
    private static String nextSignature;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static synchronized void registerProductForTest(String productId, String formattedPrice) {
        products.add(new ProductDetails(productId, formattedPrice));
    }

    public static synchronized void registerSubscriptionOfferForTest(String productId, String basePlanId,
                                                                     String formattedPrice) {
        ProductDetails subscription = find(productId, ProductType.SUBS);
        if (subscription == null) {
            subscription = new ProductDetails(productId);
            products.add(subscription);
        }
        subscription.getSubscriptionOfferDetails().add(
                new ProductDetails.SubscriptionOfferDetails(basePlanId, productId + ":" + basePlanId, formattedPrice));
    }

    public static synchronized void completeNextPurchaseForTest(String purchaseToken, String signature) {
        nextPurchaseToken = purchaseToken;
        nextSignature = signature;
    }

    private static ProductDetails find(String productId, String productType) {
        for (ProductDetails product : products) {
            if (product.productId.equals(productId) && product.productType.equals(productType)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Succeeds at once on the calling thread, whereas Play Billing connects to the Play Store
     * service and reports the result later.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /**
     * Stays true once connected; this stub never disconnects, as the real client can.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Answers at once with only the products a test registered, instead of asking Google Play.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (ProductDetails product : products) {
                for (QueryProductDetailsParams.Product asked : params.productList) {
                    if (product.productId.equals(asked.productId) && product.productType.equals(asked.productType)) {
                        found.add(product);
                        break;
                    }
                }
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.productType.equals(params.productType)) {
                    found.add(purchase);
                }
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /**
     * The flow is launched (OK); its outcome reaches the PurchasesUpdatedListener afterwards on the main thread:
     * the purchase a test completed, or USER_CANCELED with no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            if (nextPurchaseToken == null) {
                purchase = null;
            } else {
                ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
                AccountIdentifiers accountIdentifiers = params.obfuscatedAccountId == null
                        && params.obfuscatedProfileId == null ? null : new AccountIdentifiers(params.obfuscatedProfileId);
                purchase = new Purchase(purchaseJson(product, params, nextPurchaseToken), nextSignature,
                        nextPurchaseToken, product.productType, accountIdentifiers);
                nextPurchaseToken = null;
                nextSignature = null;
            }
        }
        // No purchase screen is shown, unlike Play Billing; the outcome is only posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                return;
            }
            synchronized (BillingClient.class) {
                ownedPurchases.add(purchase);
            }
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase consumed = null;
        synchronized (BillingClient.class) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    consumed = purchase;
                    break;
                }
            }
            ownedPurchases.remove(consumed);
        }
        BillingResult result = consumed != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(ITEM_NOT_OWNED, "Item not owned");
        listener.onConsumeResponse(result, params.purchaseToken);
    }

    private String purchaseJson(ProductDetails product, BillingFlowParams params, String purchaseToken) {
        try {
            return new JSONObject()
                    .put("packageName", context.getPackageName())
                    .put("productId", product.productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0) // 0 is "purchased" in the store's JSON
                    .put("purchaseToken", purchaseToken)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId)
                    .put("acknowledged", false)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Purchases here are never pending, so there is nothing to enable. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A missing purchases listener is accepted here, where Play Billing's builder throws.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
