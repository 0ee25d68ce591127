/*
 * Looks up localized prices of Google Play products and reports them as JSON text built by string
 * concatenation. init creates one shared BillingClient and connects it, reconnecting on
 * disconnect. The queryLocalPrice* entry points store the listener in a static field and then run
 * a query. Each query builds product parameters, calls queryProductDetailsAsync, and turns the
 * returned details into an array string. inquireresult wraps that string under "inappList" or
 * "subsList" and passes it to the stored listener. init must have created the client before any
 * query runs, and the listener must be stored before a result arrives.
 */
package com.zalnovio.sdk.ui.present.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;

import java.util.ArrayList;
import java.util.List;

public class GooglePriceInquire {

    /**
     * Created once by init and shared by every query method, so init must run before any query.
     */
    public static BillingClient mBillingClient = null;
    /**
     * Set by each queryLocalPrice* call. inquireresult reports every result to whichever listener
     * was stored last.
     */
    public static InquireLisener m_inquireLisener;
    /**
     * Counts consecutive disconnects for the retry logic in init. It goes back to 0 after the
     * third.
     */
    public static int googleServerConnectTimes = 0;
    /**
     * These build up the JSON array text. Each is reset to "[{" before a non-empty build, or set
     * to "[]" when there is nothing to report.
     */
    public static String strINAPP = "[{",strSUBS = "[{";
    /**
     * isInapp and isSubs are cleared when a query starts and set true once its result string is
     * final.
     */
    public static boolean isInapp = false,isSubs = false,isInquireEnd = false;

    /**
     * 初始化Google Play Billing
     */
    public static synchronized void init(Context context) {
        // The client is built only on the first call, so retries reuse it and only start a new
        // connection. Its purchase-update listener has an empty body.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(context)
                    .setListener((billingResult, list) -> {

                    })
                    .enablePendingPurchases()
                    .build();
        }
        LogTool.e("billingClient:"+ mBillingClient.toString());
        // startConnection runs on every call to init, including the delayed retries.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    LogTool.e("onBillingService_ok");
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Trace: the 1st and 2nd disconnects retry after 1 s. The 3rd sets the count back
                // to 0 and stops, so there are at most two retries per run of disconnects. A later
                // disconnect starts counting from 1 again.
                googleServerConnectTimes += 1;
                LogTool.e("onBillingServiceDisconnected onError:重试"+googleServerConnectTimes+"次");
                if (googleServerConnectTimes >= 3) {
                    googleServerConnectTimes = 0;
                } else {
                    // The retry is posted with a 1000 ms delay and calls init again with the same
                    // context.
                    MainLooper.getInstance().postDelayed(() -> {
                        init(context);
                    }, 1000);
                }
            }
        });
    }

    /** 价格查询方法（内购）*/
    public static void queryLocalPriceInapp(List<String> skuIdList, final InquireLisener listener) {
        // The listener must be stored first, because the async callback reports through
        // m_inquireLisener rather than through the parameter.
        m_inquireLisener = listener;
        isInapp = false;
        queryPurchasesInapp(skuIdList,listener);
    }

    /** 价格查询方法（订阅）*/
    public static void queryLocalPriceSubsGroup(String skuId, final InquireLisener listener) {
        m_inquireLisener = listener;
        isInapp = false;
        // This queries a single subscription product. Its base plans become the entries of the
        // result.
        querySubsGroup(skuId,listener);
    }

    public static void queryLocalPriceSubs(List<String> skuIdList, final InquireLisener listener){
        m_inquireLisener = listener;
        isInapp = false;
        // This is the same flow as queryLocalPriceInapp, but for a list of subscription ids.
        queryPurchasesSubs(skuIdList, listener);
    }

    /** 商品查询方法（内购）*/
    public static void queryPurchasesInapp(List<String> skuIdList, final InquireLisener listener){
        // 查询商品列表
        if (skuIdList != null && skuIdList.size() > 0){
            // Each id becomes one product entry of type INAPP, in list order.
            List<QueryProductDetailsParams.Product> list = new ArrayList<>();
            for (String productId : skuIdList) {
                list.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
            // The query is asynchronous, so the listener is called later from the callback, after
            // this method has returned.
            mBillingClient.queryProductDetailsAsync(
                    params,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            int responseCode = billingResult.getResponseCode();
                            // A non-OK response still reports a result: the listener gets
                            // {"inappList":[]}. That is the same text as when no products are
                            // found.
                            if(responseCode!=BillingClient.BillingResponseCode.OK){
                                LogTool.i("商品查询失败内购:%s", responseCode+billingResult.getDebugMessage());
                                isInapp = true;
                                strINAPP = "[]";
                                inquireresult(1,strINAPP);
                            } else {
                                if (productDetailsList==null||productDetailsList.isEmpty()){
                                    isInapp = true;
                                    strINAPP = "[]";
                                    inquireresult(1,strINAPP);
                                } else {
                                    // The text is reset here so that entries from an earlier query
                                    // are not appended again.
                                    strINAPP = "[{";
                                    int j = 0;
                                    for (ProductDetails productDetails : productDetailsList){
                                        // The last entry closes the array and every other entry
                                        // opens the next one. Trace: products A at $1 and B at $2
                                        // give
                                        // [{"productId":"A","price":"$1"},{"productId":"B","price":"$2"}].
                                        if (j<(productDetailsList.size()-1)){
                                            // The price is the formatted price of the one-time
                                            // purchase offer, as the library returns it.
                                            strINAPP += "\"productId\":" + "\"" + productDetails.getProductId() + "\",\"price\":" + "\"" + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "\"},{";
                                        } else {
                                            strINAPP += "\"productId\":" + "\"" + productDetails.getProductId() + "\",\"price\":" + "\"" + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "\"}]";
                                        }
                                        j++;
                                    }
                                    isInapp = true;
                                    inquireresult(1,strINAPP);
                                }
                            }
                        }
                    });
        } else {
            // A null or empty id list reports "[]" at once, on the calling thread, without
            // contacting the billing service.
            strINAPP = "[]";
            isInapp = true;
            inquireresult(1,strINAPP);
        }
    }

    public static void queryPurchasesSubs(List<String> skuIdList, final InquireLisener listener) {
        // This is like queryPurchasesInapp but with SUBS products. Each subscription offer becomes
        // its own entry.
        if (skuIdList != null && skuIdList.size() > 0) {
            List<QueryProductDetailsParams.Product> list = new ArrayList<>();
            for (String productId : skuIdList) {
                list.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
            }

            // The billing callback runs later, so the subscription result is also delivered after
            // this method returns.
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
            mBillingClient.queryProductDetailsAsync(
                    params,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            int responseCode = billingResult.getResponseCode();
                            // A failed response reports {"subsList":[]}, the same text as an empty
                            // result.
                            if (responseCode != BillingClient.BillingResponseCode.OK) {
                                LogTool.i("商品查询失败订阅:%s", responseCode + billingResult.getDebugMessage());
                                isSubs = true;
                                strSUBS = "[]";
                                inquireresult(2, strSUBS);
                            } else {
                                if (productDetailsList == null || productDetailsList.isEmpty()) {
                                    isSubs = true;
                                    strSUBS = "[]";
                                    inquireresult(2, strSUBS);
                                } else {
                                    strSUBS = "[{";
                                    int j = 0;
                                    // The offers of all products are totalled first, so the loop
                                    // below knows which entry is the last one overall.
                                    int offers = 0;
                                    for (ProductDetails productDetails : productDetailsList) {
                                        // Trace: product P with 2 offers and Q with 1 offer gives
                                        // offers = 3. Entries j = 0 and 1 end with "},{" and j = 2
                                        // closes with "}]", so two entries carry productId P.
                                        offers += productDetails.getSubscriptionOfferDetails().size();
                                    }
                                    for (ProductDetails productDetails : productDetailsList) {
                                        // Each subscription offer becomes its own entry under the
                                        // product id; j counts offers across all products, so only
                                        // the last offer closes the array.
                                        List<ProductDetails.SubscriptionOfferDetails> list = productDetails.getSubscriptionOfferDetails();
                                        for (ProductDetails.SubscriptionOfferDetails offer : list) {
                                            if (j < (offers - 1)) {
                                                // The price comes from the first pricing phase in
                                                // the offer's pricing phase list.
                                                strSUBS += "\"productId\":" + "\"" + productDetails.getProductId() + "\",\"price\":" + "\"" + offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"},{";
                                            } else {
                                                strSUBS += "\"productId\":" + "\"" + productDetails.getProductId() + "\",\"price\":" + "\"" + offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"}]";
                                            }
                                            j++;
                                        }
                                    }
                                    isSubs = true;
                                    inquireresult(2, strSUBS);
                                }
                            }
                        }
                    });
        } else {
            // A null or empty list reports "[]" for subscriptions right away.
            isSubs = true;
            strSUBS = "[]";
            inquireresult(2,strSUBS);
        }
    }


    /** 商品查询方法（订阅）*/
    public static void querySubsGroup(String skuId, final InquireLisener listener){
        // Only null is checked here. Any non-null id, even an empty one, is sent to the query.
        if (skuId != null){
            List<QueryProductDetailsParams.Product> list = new ArrayList<>();
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
            // The query always holds a single SUBS product built from skuId.
            mBillingClient.queryProductDetailsAsync(
                    params,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            int responseCode = billingResult.getResponseCode();
                            if(responseCode!= BillingClient.BillingResponseCode.OK){
                                LogTool.i("商品查询失败订阅:%s", responseCode+billingResult.getDebugMessage());
                                isSubs = true;
                                strSUBS = "[]";
                                inquireresult(2,strSUBS);
                            } else {
                                if (productDetailsList==null||productDetailsList.isEmpty()){
                                    isSubs = true;
                                    strSUBS = "[]";
                                    inquireresult(2,strSUBS);
                                } else {
                                    // The text is reset so that a new group query does not append
                                    // to earlier subscription text.
                                    strSUBS = "[{";
                                    for (ProductDetails productDetails : productDetailsList){
                                        List<ProductDetails.SubscriptionOfferDetails> list = productDetails.getSubscriptionOfferDetails();
                                        // j restarts for each product and is compared with that
                                        // product's own offer count. The entry's "productId" field
                                        // holds the offer's base plan id.
                                        int j = 0;
                                        for (ProductDetails.SubscriptionOfferDetails offer : list) {
                                            // Trace: one product with base plans m and y gives
                                            // [{"productId":"m",...},{"productId":"y",...}].
                                            if (j<(list.size()-1)){
                                                strSUBS += "\"productId\":" + "\"" + offer.getBasePlanId() + "\",\"price\":" + "\"" + offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()+"\"},{";
                                            } else {
                                                strSUBS += "\"productId\":" + "\"" + offer.getBasePlanId() + "\",\"price\":" + "\"" + offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()+"\"}]";
                                            }
                                            j++;
                                        }
                                    }
                                    isSubs = true;
                                    inquireresult(2,strSUBS);
                                }
                            }
                        }
                    });
        } else {
            isSubs = true;
            strSUBS = "[]";
            inquireresult(2,strSUBS);
        }
    }

    /**
     * The array is wrapped under a key: type 1 gives {"inappList":...} and type 2 gives
     * {"subsList":...}. Any other type sends nothing. The listener is called on whichever thread
     * called inquireresult.
     */
    public static void inquireresult(int type,String inquirelist){
        switch (type){
            case 1:
                String strresinapp = "{\"inappList\":"+inquirelist+"}";
                LogTool.i("查询结果："+strresinapp);
                // This needs m_inquireLisener set by a queryLocalPrice* call. The subscription
                // case below reports the same way.
                m_inquireLisener.localPriceResult(strresinapp);
                isInquireEnd = false;
                break;
            case 2:
                String strressubs = "{\"subsList\":"+inquirelist+"}";
                LogTool.i("查询结果："+strressubs);
                m_inquireLisener.localPriceResult(strressubs);
                isInquireEnd = false;
                break;
        }
    }
}
