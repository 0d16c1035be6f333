/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves. Only the
 * members that the fusion SDK calls; each call is logged with android.util.Log (tag "QuickSDK").
 */
package com.quicksdk;

import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Holds the game's notifiers and global settings.
 */
public class QuickSDK {
    static final String TAG = "QuickSDK";
    private static QuickSDK instance;
    private boolean isLandScape;
    private boolean isShowExitDialog;
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        if (instance == null) {
            instance = new QuickSDK();
        }
        return instance;
    }

    /**
     * The orientation is only logged and stored here, and nothing reads it back, whereas QuickSDK
     * uses it for its own screens.
     */
    public QuickSDK setIsLandScape(boolean isLandScape) {
        Log.i(TAG, "QuickSDK.setIsLandScape " + isLandScape);
        this.isLandScape = isLandScape;
        return this;
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    /**
     * Whether the channel wants the game to show its own exit dialog; a run or test sets it.
     */
    public boolean isShowExitDialog() {
        // Answers false until setShowExitDialog is called, whatever the channel, where QuickSDK
        // answers for the channel in use.
        Log.i(TAG, "QuickSDK.isShowExitDialog " + isShowExitDialog);
        return isShowExitDialog;
    }

    public void setShowExitDialog(boolean isShowExitDialog) {
        this.isShowExitDialog = isShowExitDialog;
    }
}
