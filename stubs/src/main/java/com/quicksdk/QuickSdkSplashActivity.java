/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves. Only the
 * members that the fusion SDK calls; each call is logged with android.util.Log (tag "QuickSDK").
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * The channel's splash: a plain view in getBackgroundColor(), then onSplashStop() after a short
 * delay.
 */
public abstract class QuickSdkSplashActivity extends Activity {
    public static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        Log.i(QuickSDK.TAG, "QuickSdkSplashActivity shown");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
