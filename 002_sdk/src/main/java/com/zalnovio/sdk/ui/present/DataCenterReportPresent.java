/*
 * Builds analytics events for payment steps, clicks, login dialogs, app startup and online time,
 * and queues each one through SPUtils.saveEventData. Every method is static and keeps no fields:
 * it creates a fresh EventData.EventsBean, sets its event name, fills the properties map and hands
 * the bean over in one call. Payment events share goods name, goods id, USD amount and device
 * country, and add order id and pay type once an order exists. Click, login-dialog and generic
 * events carry the MAC address and country instead. The first-startup flag, kept in SPUtils, is
 * the only state read or changed.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.SPUtils;

import java.util.Locale;
import java.util.Map;

public class DataCenterReportPresent {
    /**
     * payData must be non-null, since its fields are read without a check. The ver property joins
     * the app version and the SDK version with an ampersand, so app "1.0.5" with SDK "2.1" gives
     * "1.0.5&2.1".
     */
    public static void beforePayEventReport(PayData payData,String event) {
        EventData.EventsBean data = new EventData.EventsBean();
        data.event = event;
        data.properties.put("goods_name", payData.product_name);//商品名
        data.properties.put("goods", payData.product_id);//商品id
        data.properties.put("amount", payData.amount_usd);//商品美元价格
        data.properties.put("country", Locale.getDefault().getCountry());//国家
        data.properties.put("ver", Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME);//app版本号&sdk版本号

        SPUtils.saveEventData(data);
    }


    /**
     * Adds pay type and SDK order id to the pre-payment fields but sends no ver property; the
     * event name comes from the caller.
     */
    public static void paySuccessReport(PayData payData,String event) {

        EventData.EventsBean data = new EventData.EventsBean();

        data.properties.put("goods_name", payData.product_name);//商品名
        data.properties.put("goods", payData.product_id);//商品id
        data.properties.put("amount", payData.amount_usd);//商品美元价格
        data.properties.put("pay_type", payData.getPayType());//支付方法
        data.properties.put("order_id", payData.getSdkOrderId());//订单id
        data.properties.put("country", Locale.getDefault().getCountry());//国家
        data.event = event;

        SPUtils.saveEventData(data);
    }

    /**
     * The event name is fixed to app_pay_cancel whatever the caller passes, and content only fills
     * err_msg.
     */
    public static void payCancelReport(PayData payData,String content) {
        EventData.EventsBean data = new EventData.EventsBean();

        data.properties.put("goods_name", payData.product_name);//商品名
        data.properties.put("goods", payData.product_id);//商品id
        data.properties.put("amount", payData.amount_usd);//商品美元价格
        data.properties.put("pay_type", payData.getPayType());//支付方法
        data.properties.put("order_id", payData.getSdkOrderId());//订单id
        data.properties.put("err_msg", content); //错误提示
        data.properties.put("country", Locale.getDefault().getCountry());

        data.event = "app_pay_cancel";

        SPUtils.saveEventData(data);

    }

    /**
     * Same properties as payCancelReport, but the caller picks the event name, so one method
     * serves several failure events.
     */
    public static void payFailReport(PayData payData,String content, String event) {

        EventData.EventsBean data = new EventData.EventsBean();

        data.properties.put("goods_name", payData.product_name);//商品名
        data.properties.put("goods", payData.product_id);//商品id
        data.properties.put("amount", payData.amount_usd);//商品美元价格
        data.properties.put("pay_type", payData.getPayType());//支付方法
        data.properties.put("order_id", payData.getSdkOrderId());//订单id
        data.properties.put("err_msg", content); //错误提示
        data.properties.put("country", Locale.getDefault().getCountry());
        data.event = event;

        SPUtils.saveEventData(data);
    }


    /**
     * 支付成功后通知游戏服失败时上报
     */

    public static void reportNotifyServerFailure(PayData payData) {

        // Unlike the other payment reports, a null payData is skipped silently instead of being
        // dereferenced.
        if (payData != null) {

            EventData.EventsBean data = new EventData.EventsBean();

            // Uses goods_id and order_amount as keys rather than goods and amount. The payment
            // value is the fixed PAY_GOOGLE string whatever pay type the order had.
            data.properties.put("goods_id", payData.product_id); //商品id
            data.properties.put("goods_name", payData.product_name);
            data.properties.put("order_id", payData.getSdkOrderId()); //订单id
            data.properties.put("payment", "PAY_GOOGLE");
            data.properties.put("order_amount", payData.amount_usd); //USD

            data.event = "sys.paynoticefailed";

            SPUtils.saveEventData(data);

        }
    }

    //通用点击事件
    public static void clickReport(String event) {
        EventData.EventsBean data = new EventData.EventsBean();
        data.event =event; //事件点击

        data.properties.put("mac", DeviceUtil.getMac());
        data.properties.put("country", Locale.getDefault().getCountry());

        SPUtils.saveEventData(data);
    }

    //显示登录事件
    public static void showLoginDialogReport(String event) {
        EventData.EventsBean data = new EventData.EventsBean();
        data.event = event;

        data.properties.put("mac", DeviceUtil.getMac());
        data.properties.put("country", Locale.getDefault().getCountry());

        SPUtils.saveEventData(data);
    }

    public static void startAppReport() {

        EventData.EventsBean data = new EventData.EventsBean();

        data.event = "sys.startup";
        // first_startup is 1 when SPUtils says the first-start report is still needed, else 0.
        // setNoFirstStartReport is called only after the event is queued, so this launch's value
        // is read before the flag changes.
        int isFirstStart = 0;
        if(SPUtils.isNeedFirstStartReport()){
            isFirstStart = 1;
        }
        data.properties.put("first_startup", isFirstStart);

        SPUtils.saveEventData(data);

		SPUtils.setNoFirstStartReport();


    }

    public static void reportOnlineTime() {

        // Nothing is reported when no login token is stored. online_time is the constant 30 on
        // every call, not a measured duration.
        if (Kits.Empty.check(SPUtils.getToken()))
            return;

        EventData.EventsBean data = new EventData.EventsBean();

        data.properties.put("online_time", 30);

        data.event = "sys.online";

        SPUtils.saveEventData(data);

    }

    /**
     * Sends the same mac and country payload as clickReport and showLoginDialogReport; the three
     * differ only in name.
     */
    public static void eventReport(String event) {
        EventData.EventsBean data = new EventData.EventsBean();
        data.event = event;

        data.properties.put("mac", DeviceUtil.getMac());
        data.properties.put("country", Locale.getDefault().getCountry());

        SPUtils.saveEventData(data);
    }

}
