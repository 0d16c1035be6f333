/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves. Only the
 * members that the fusion SDK calls; each call is logged with android.util.Log (tag "QuickSDK").
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Billing. Every order answers unpaid, unless a test's own call to answerNextPay sets the answer
 * of the next order.
 */
public class Payment {
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int CANCELLED = 2;
    private static Payment instance;
    private int nextAnswer = UNPAID;
    private OrderInfo lastOrder;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void answerNextPay(int answer) {
        nextAnswer = answer;
    }

    /**
     * Answers through the pay notifier before returning, shows no payment screen and makes the
     * channel order id from the clock, where QuickSDK opens the channel's payment UI.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(QuickSDK.TAG, "Payment.pay cpOrderID=" + orderInfo.getCpOrderID() + " goods=" + orderInfo.getGoodsName()
                + " count=" + orderInfo.getCount() + " amount=" + orderInfo.getAmount() + " callbackUrl=" + orderInfo.getCallbackUrl());
        lastOrder = orderInfo;
        int answer = nextAnswer;
        nextAnswer = UNPAID;
        if (answer == PAID) {
            QuickSDK.getInstance().payNotifier.onSuccess("qk" + System.currentTimeMillis(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else if (answer == CANCELLED) {
            QuickSDK.getInstance().payNotifier.onCancel(orderInfo.getCpOrderID());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }
}
