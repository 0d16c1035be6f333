/*
 * Holds one order's money, goods, fusion bill number, notify URL and extras. Every field except
 * the money has a non-null default. An order from the no-argument constructor has zero money,
 * empty strings, sandbox 0, gold rate 10 and count 1. The six-argument constructor sets only
 * money, goods and bill fields and keeps the rest at their defaults. Strings passed to it can
 * still be null.
 */
package com.oblelio.fusionsdk.entity;

/**
 * The order that PayManagement hands the adapter; an empty one has empty texts.
 */
public class FsOrderInfo {
    /**
     * A double amount, kept with no rounding or currency applied here.
     */
    private double payMoney;
    private String goodsName = "";
    private String goodsDesc = "";
    private String goodsId = "";
    private String fsBillNo = "";
    private String fsNotifyUrl = "";
    private String cpExt = "";
    private int isSandbox = 0;
    /**
     * Defaults to 10 until setExchangeGoldRate changes it.
     */
    private int exchangeGoldRate = 10;
    /**
     * Defaults to one unit of goods.
     */
    private int goodsCount = 1;

    public FsOrderInfo() {
    }

    public FsOrderInfo(double payMoney, String goodsName, String goodsDesc, String goodsId, String fsBillNo, String fsNotifyUrl) {
        this.payMoney = payMoney;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsId = goodsId;
        this.fsBillNo = fsBillNo;
        this.fsNotifyUrl = fsNotifyUrl;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getFsBillNo() {
        return fsBillNo;
    }

    public String getFsNotifyUrl() {
        return fsNotifyUrl;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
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
