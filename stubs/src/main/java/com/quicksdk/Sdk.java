/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves. Only the
 * members that the fusion SDK calls; each call is logged with android.util.Log (tag "QuickSDK").
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * Init, exit and the Activity lifecycle. Init fails when the product code or key is empty.
 */
public class Sdk {
    private static Sdk instance;

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i(QuickSDK.TAG, "Sdk.init productCode=" + productCode + " productKey=" + productKey);
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().initNotifier.onFailed("product code or key is empty", "");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        Log.i(QuickSDK.TAG, "Sdk.exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    /**
     * These lifecycle calls only log here, while QuickSDK passes them on to the channel SDK.
     */
    public void onCreate(Activity activity) {
        Log.i(QuickSDK.TAG, "Sdk.onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(QuickSDK.TAG, "Sdk.onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(QuickSDK.TAG, "Sdk.onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(QuickSDK.TAG, "Sdk.onResume");
    }

    public void onPause(Activity activity) {
        Log.i(QuickSDK.TAG, "Sdk.onPause");
    }

    public void onStop(Activity activity) {
        Log.i(QuickSDK.TAG, "Sdk.onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(QuickSDK.TAG, "Sdk.onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(QuickSDK.TAG, "Sdk.onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(QuickSDK.TAG, "Sdk.onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
