/*
 * Wraps Google Play Billing for SDK payments around one static BillingClient. init builds the
 * client, whose purchase listener maps each purchase result to a success, cancel or fail callback,
 * and on every connect it replays owned in-app and subscription purchases to the server. startPay
 * saves the PayData as JSON under its SDK order id, then googleOrder queries the product and
 * launches the billing flow, passing that order id as the profile id so the listener can reload
 * the saved PayData. After a purchase, notifyServer and notifyServerShip report it to the server
 * with retries, and handleConsume deletes the saved entry and consumes the token. init must run
 * before startPay, because startPay and googleOrder call methods on billingClient directly.
 */
package com.zalnovio.sdk.ui.present.google;

import android.content.Context;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GooglePayPresent {

    /**
     * Created once by init and null until then; googleOrder, handleConsume and startPay all call
     * methods on it directly.
     */
    public static BillingClient billingClient;
    /**
     * theCpOrderId and theSdkOrderId hold the ids of the latest startPay call; callbackCancel and
     * the listener's fail path read them, so each new payment overwrites them.
     */
    public static String theCpOrderId = "";
    public static String theSdkOrderId = "";
    public static String orderChannel; //订单渠道


    // GooglePlay支付 服务连接错误再次调用次数限制
    public static int googleServerConnectTimes = 0;

    /**
     * synchronized, so two callers cannot both see null and build two clients; the client is built
     * only once, but startConnection runs on every call, including each delayed retry below.
     */
    public static synchronized void init(final Context context) {
        if(billingClient == null){
            // 初始化GooglePlay支付
            billingClient = BillingClient.newBuilder(context)
                    .setListener((billingResult, list) -> {
                        String debugMessage = billingResult.getDebugMessage();
                        // A null or empty purchase list counts as a cancel whatever the response
                        // code, so an error that carries no purchases reports cancel, not fail.
                        if (list == null || list.size() <= 0) {
                            callbackCancel();
                            return;
                        }
                        final int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : list) {
                                // Only PURCHASED purchases are handled; a pending purchase under
                                // an OK code falls through to the callbackFail call at the end.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    final AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                                    if(accountIdentifiers != null){
                                        // The profile id carries the SDK order id set in
                                        // googleOrder, so this finds the PayData that startPay
                                        // saved; it is null once handleConsume has removed the
                                        // entry.
                                        PayData payData = getLocalPayData(accountIdentifiers.getObfuscatedProfileId());
                                        LogTool.w("callbackSuccess："+ FastJsonUtils.toJson(payData));
                                        if (payData != null) {
                                            callbackSuccess(payData);
                                            // The first purchase with saved PayData wins, and
                                            // return skips the remaining purchases as well as the
                                            // fail call below.
                                            notifyServer(purchase,null,false,payData);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                            callbackCancel();
                            return;
                        }
                        // Reached for codes other than OK and USER_CANCELED, and for OK lists
                        // where no purchase matched saved PayData; it uses the order id of the
                        // latest startPay.
                        callbackFail(theSdkOrderId, debugMessage, "app_pay_failed");
                    })
                    .enablePendingPurchases().build();
        }
        LogTool.e("billingClient:"+billingClient.toString());
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup triggers the replay; any other setup result is ignored
                // here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // GooglePlay 已初始化，补发未处理的订单
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            notifyServer(null, list,true,null);

                        }
                    });

                    // Same replay for subscription purchases.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            notifyServer(null, list,true,null);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // GooglePlay 连接失败
                googleServerConnectTimes++;
                LogTool.e("onBillingServiceDisconnected onError:重试"+ googleServerConnectTimes +"次");
                // The counter is shared with startPay's retry; for example, disconnects one and
                // two each schedule init again after 1000 ms, and the third resets the counter to
                // 0 and stops retrying.
                if(googleServerConnectTimes >= 3){
                    googleServerConnectTimes = 0;
                    return;
                }
                MainLooper.getInstance().postDelayed(() -> init(context), 1000);
            }
        });
    }

    public static void startPay(PayData payData) {
        String cpOrderId = payData.orderNum;

        // The dialog is closed in onBillingSetupFinished or onProductDetailsResponse, whichever
        // runs first.
        ProgressDialogUtil.getInstance().show();
        String sdkOrderId = payData.getSdkOrderId();


        // Saved before billing starts so the purchase listener, callbackFail and callbackCancel
        // can reload the order by its SDK id; handleConsume removes it after the server confirms
        // delivery.
        SPUtils.save(sdkOrderId, FastJsonUtils.toJson(payData));

        theSdkOrderId = sdkOrderId;
        theCpOrderId = cpOrderId;


        // A ready client orders at once; otherwise the client connects first and orders from the
        // setup callback.
        if (billingClient.isReady()) {
            googleOrder(payData);
        }else {

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    ProgressDialogUtil.getInstance().close();

                    LogTool.d("onBillingSetupFinished:" + billingResult.getResponseCode() + ";--" + billingResult.getDebugMessage());
                    // A failed setup is reported as app_pay_failed and no order is placed.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        callbackFail(sdkOrderId, billingResult.getDebugMessage(), "app_pay_failed");
                        return;
                    }

                    googleOrder(payData);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // GooglePlay 连接失败
                    googleServerConnectTimes++;
                    LogTool.e("onBillingServiceDisconnected onError："+"重试"+ googleServerConnectTimes + "次");
                    // On the third disconnect the payment fails and the counter resets; earlier
                    // disconnects rerun the whole startPay after 1000 ms, which saves the PayData
                    // again and shows the dialog again.
                    if(googleServerConnectTimes >= 3){
                        callbackFail(sdkOrderId, "onBillingServiceDisconnected", "app_pay_failed");
                        googleServerConnectTimes = 0;
                        return;
                    }
                    MainLooper.getInstance().postDelayed(() -> startPay(payData), 1000);
                }
            });
        }
    }

    /**
     * 增值下单
     *
     * @param payData        下单数据
     **/
    public static void googleOrder(PayData payData) {

        // Queries exactly one product; orderType must be one of BillingClient.ProductType's
        // values, because the same string picks the branch below.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(payData.product_id)
                .setProductType(payData.orderType)
                .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,List<ProductDetails> productDetailsList) {
                        ProgressDialogUtil.getInstance().close();

                        String sdkOrderId = payData.getSdkOrderId();

                        // Query errors and empty results are both reported with failType
                        // app_order_failed.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            callbackFail(sdkOrderId, billingResult.getDebugMessage(), "app_order_failed");
                            return;
                        }
                        if (Kits.Empty.check(productDetailsList) ) {
                            callbackFail(sdkOrderId, "Google下单失败,商品列表0", "app_order_failed");
                            return;
                        }
                        LogTool.i("Google商品查询详情：%s", Arrays.toString(new Object[]{productDetailsList}));

                        // Only one product was queried, so the first detail is the one to buy.
                        ProductDetails productDetails = productDetailsList.get(0);

                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        if(payData.orderType.equals(BillingClient.ProductType.SUBS)){

                            // With a base plan id set, the first offer whose base plan matches
                            // supplies the offer token; if none matches, the list reaches the flow
                            // empty.
                            if(!payData.basePlanId.equals("")){

                                //订阅类-整个订阅类下某一个具体的购买计划
                                for (ProductDetails.SubscriptionOfferDetails subscriptionOffer : productDetails.getSubscriptionOfferDetails()) {
                                    if(subscriptionOffer.getBasePlanId().equals(payData.basePlanId)){

                                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(subscriptionOffer.getOfferToken())
                                                .build());
                                        break;
                                    }
                                }

                            }else {
                                //订阅类-整个订阅类
                                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                        .build());
                            }

                        }else {
                            //消耗品或永久
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build());
                        }



                        // The account id is site_uid and the profile id is the SDK order id, which
                        // the purchase listener in init reads back to find the saved PayData.
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .setObfuscatedAccountId(payData.site_uid)
                                .setObfuscatedProfileId(sdkOrderId)
                                .build();

                        // 传递所有信息，并与 GooglePlay 进行下单，无论失败还是成功都将进行回调
                        BillingResult responseCode = billingClient.launchBillingFlow(AwInSDK.mActivity, billingFlowParams);
                        // OK here only means the flow was launched; the purchase outcome arrives
                        // later in the listener set up in init.
                        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            DataCenterReportPresent.paySuccessReport(payData, "app_order_ok");
                            return;
                        }
                        callbackFail(sdkOrderId, responseCode.getDebugMessage(), "app_order_failed");
                    }
                }
        );
    }

    /**
     * index is the cursor into the purchase list being walked, and notifyServerTimes counts
     * server-notify retries for the current purchase.
     */
    public static int index = 0;
    public static int notifyServerTimes = 0;

    /**
     * A single purchase is sent directly. A list is walked one item at a time: with two items,
     * index 0 is sent, success moves to 1, then to 2, where 2+1 <= 2 fails and index resets to 0.
     */
    public static void notifyServer(Purchase purchase, List<Purchase> purchaseList,boolean isHistoryQuery,PayData payData) {
        if(purchase != null){
            notifyServerShip(purchase,null, isHistoryQuery,payData);

        }else {
            if(!Kits.Empty.check(purchaseList) && index+1 <= purchaseList.size()){
                Purchase purchaseItem = purchaseList.get(index);
                notifyServerShip(purchaseItem, purchaseList, isHistoryQuery,payData);
            }else {
                index = 0;
            }
        }
    }

    /**
     * Each list step runs only after the previous server reply, so purchases are notified one at a
     * time and never in parallel.
     */
    public static void notifyServerShip(Purchase purchase,List<Purchase> purchaseList,boolean isHistoryQuery,PayData payData){
        //通知服务端发货
        HttpClient.googlePayNotifyServer(purchase, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult purchaseToken) {
                super.onNext(purchaseToken);
                // Consumption happens only after the server reports success, so a purchase stays
                // owned and is replayed on the next connect until delivery is confirmed.
                handleConsume(purchase, isHistoryQuery);//消耗商品
                if(!Kits.Empty.check(purchaseList)){
                    index++;
                    notifyServer(null, purchaseList, isHistoryQuery,payData);
                }
            }

            @Override
            public void onFail(NetError error) {
                // Failures wait 1000, 2000 and 3000 ms before each retry; the fourth failure finds
                // the counter at 3, resets it, reports the order to the data center and moves to
                // the next list item.
                if(notifyServerTimes < 3){
                    notifyServerTimes++;
                    MainLooper.getInstance().postDelayed(() -> {
                        LogTool.e("通知服务端发货, 重试"+ notifyServerTimes +"次");
                        // The retry sends this single purchase again.
                        notifyServer(purchase, null,isHistoryQuery,payData);
                    }, notifyServerTimes*1000);
                }else {
                    notifyServerTimes = 0;
                    //记录数据中心哪个订单核销失败
                    DataCenterReportPresent.reportNotifyServerFailure(payData);

                    if(!Kits.Empty.check(purchaseList)){
                        index++;
                        notifyServer(null, purchaseList, isHistoryQuery,payData);
                    }
                }
            }
        });

    }

    public static void handleConsume(Purchase purchase, boolean isHistoryQuery) {
        // 通知 AwIn SDK
        if(!isHistoryQuery){
            AwInSDKNotifier.notifyPayFinish();
        }

        if(purchase == null){
            return;
        }

        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if(accountIdentifiers != null){
            //删除本地存储的订单信息
            String orderID = accountIdentifiers.getObfuscatedProfileId();
            // Once removed, getLocalPayData returns null for this order, so later callbacks for it
            // skip their reports.
            SPUtils.remove(orderID);
            LogTool.w("删除本地订单："+ orderID);
        }

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // Only success is logged; a non-OK consume result is not retried here.
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // 消耗成功
                LogTool.w("消耗成功");
            }
        });

    }

    /**
     * Order of effects: a toast, then the success listener with the cp order id, the SDK order id
     * and the pay type, then the channel attribution report, then the data-center report.
     */
    public static void callbackSuccess(PayData payData) {
        //提示支付完成
        ToastUtil.toast(ResourceUtil.getString("aw_pay_success"));

        // 推送支付成功消息，参数 - cp订单号，sdk订单号，支付渠道
        AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum, payData.getSdkOrderId(), payData.getPayType());

        // 渠道归因数据上报
        ChannelReportPresent.payReport(payData);
        //支付成功
        DataCenterReportPresent.paySuccessReport(payData, "app_pay_success");
    }


    /**
     * The toast and notifyPayFinish always run; without saved PayData, nothing is reported and the
     * fail listener is not called, and an empty failType skips only the data-center report.
     */
    public static void callbackFail(String sdkOrderId, String msg, String failType) {
        // 提示支付失败
        ToastUtil.toast(ResourceUtil.getString("aw_pay_fail"));
        AwInSDKNotifier.notifyPayFinish();
        LogTool.d("callbackFail:" + sdkOrderId + "  msg:" + msg);

        PayData payData = getLocalPayData(sdkOrderId);

        if (payData == null) {
            return;
        }
        if (!Kits.Empty.check(failType)) {
            DataCenterReportPresent.payFailReport(payData, msg, failType);
        }

        // 推送支付失败消息
        AwInSDKNotifier.notifyPayFailListener(payData.orderNum, sdkOrderId, payData.getPayType(), msg);
    }

    /**
     * Relies on the ids of the latest startPay; the cancel listener receives the cp order id even
     * when no saved PayData exists.
     */
    public static void callbackCancel() {
        LogTool.w("callbackCancel："+theCpOrderId);
        PayData payData = getLocalPayData(theSdkOrderId);
        if(payData != null){
            //支付取消
            DataCenterReportPresent.payCancelReport(payData, "取消支付");
        }

        PayListener curPayListener = AwInSDK.payListener;
        if (curPayListener == null) {
            return;
        }
        curPayListener.onPayCancel(theCpOrderId);
    }

    /**
     * Returns null when nothing is stored or the stored value is empty; otherwise it parses the
     * JSON that startPay saved.
     */
    public static PayData getLocalPayData(String sdkOrderId) {
        String originalPayData = SPUtils.getValue(sdkOrderId);

        if(!Kits.Empty.check(originalPayData)){
            return FastJsonUtils.toObj(originalPayData, PayData.class);
        }

        return null;
    }
}
