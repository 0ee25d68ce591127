/*
 * Holds one purchase request. Public fields carry product, price, order and callback details,
 * while amountDouble, sdkOrderId and payType are private and reached through their getters and
 * setters.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

public class PayData implements Serializable {

    public String product_type = "";// 业务类型 1: 游戏道具  2: 游戏跳转 -1: 终端自行处理要使用 ext 字段
    public String orderType = "";// 订单类型
    public String product_name = "";// 商品名称
    public String product_id = "";// 商品id
    public String basePlanId = "";// basePlanId
    /**
     * amount and amount_usd are boxed Doubles that start null, while amountDouble is a primitive
     * that starts at 0.0. Unboxing amount without a null check throws NullPointerException.
     */
    public Double amount;// 商品金额
    public String orderNum = "";// 外部订单号
    public String amount_unit = "";// 商品货币
    public int product_num;// 商品个数
    public String ext = "";// 游戏扩展信息，透传
    public String notify_url = "";// 通知URL(必须使用此参数值)
    public String site_uid = "";// 平台用户id
    /**
     * Has no default and stays null, unlike most string fields here, which start empty.
     */
    public String original_amount; //谷歌的 原价
    public Double amount_usd;//美元人民币
    private double amountDouble;
    private String sdkOrderId="";
    private String payType="";

    public double getAmountDouble() {
        return amountDouble;
    }

    public void setAmountDouble(double amountDouble) {
        this.amountDouble = amountDouble;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
