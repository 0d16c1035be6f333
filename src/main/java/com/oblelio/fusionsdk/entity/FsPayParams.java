/*
 * Serializable bundle of the game's recharge parameters that PayManagement reads when a payment
 * starts. payCallType picks the route. With 2, PayManagement parses the preset bill number and
 * jsPayArgs directly. With any other value, the parameters go to an API request whose response
 * supplies the bill number and pay arguments. On both routes the money, goods name, description,
 * id, extension text, sandbox flag, exchange rate and goods count are copied into an FsOrderInfo
 * for the adapter.
 */
package com.oblelio.fusionsdk.entity;

import java.io.Serializable;

/**
 * 支付时提交的游戏充值相关的参数
 */
public class FsPayParams implements Serializable {
    /**
     * Fixed at 1; changing it makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 支付时调用接口的方式(1:先从通用的jyreapi提交支付接口获取SDK支付所需参数，再进行支付。2:先从各接入游戏的扩展游戏接口获取SDK支付所需参数，再进行支付。）
     */
    private int payCallType = 1;

    private String fsBillNo;// 支付时提交给融合平台的订单号

    private String jsPayArgs;// SDK扩展接口返回的支付所需参数

    private double payMoney;// 计费的金额

    private String goodsName;// 商品名称

    private String goodsDesc;// 商品描述

    private String goodsId; // 商品的游戏ID

    private String cpOrderId;// 游戏自己定义的订单号

    private String cpNotifyUrl;// 游戏自己定义的支付通知的URL
    
    private String cp3rdPaySdk;// 游戏自己设定的支付SDK

    private int goodsCount = 1;// 商品数量
    private int isSandbox = 0;// 沙盒支付标记
    private int payType = 0;// 充值的方式
    private int exchangeGoldRate = 10;// 充值金额和游戏内货币的兑换比例
    private String cpExt; // 供游戏方使用

    /**
     * Only the value 2 is treated specially; 1, 0 or any other number all take the API request
     * route.
     */
    public void setPayCallType(int payCallType) {
        this.payCallType = payCallType;
    }

    public int getPayCallType() {
        return payCallType;
    }

    /**
     * Read only on the payCallType 2 route; the request route takes the bill number from the
     * response's fs_bill_no instead.
     */
    public void setFsBillNo(String fsBillNo) {
        this.fsBillNo = fsBillNo;
    }

    public String getFsBillNo() {
        return fsBillNo;
    }

    public String getJsPayArgs() {
        return jsPayArgs;
    }

    /**
     * On the payCallType 2 route this must be JSON object text; otherwise parsing fails and the
     * listener gets error code -888301.
     */
    public void setJsPayArgs(String jsPayArgs) {
        this.jsPayArgs = jsPayArgs;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Replaced by the server's fs_goods_id whenever that value is non-empty.
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

	public String getCp3rdPaySdk() {
		return cp3rdPaySdk;
	}

	public void setCp3rdPaySdk(String cp3rdPaySdk) {
		this.cp3rdPaySdk = cp3rdPaySdk;
	}

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public int getIsSandbox() {
        return isSandbox;
    }

    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }
}
