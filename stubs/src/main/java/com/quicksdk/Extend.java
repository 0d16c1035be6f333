/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves. Only the
 * members that the fusion SDK calls; each call is logged with android.util.Log (tag "QuickSDK").
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The channel's type and extra functions: 103/104 show/hide the float view, 107 switches the
 * account. A run or test sets which ones the channel supports.
 */
public class Extend {
    private static Extend instance;
    private int channelType = 0;
    private Set<Integer> supportedFunctions = new HashSet<Integer>();

    public static Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setSupportedFunctions(Integer... functionIds) {
        supportedFunctions = new HashSet<Integer>(Arrays.asList(functionIds));
    }

    public boolean isFunctionSupported(int functionId) {
        return supportedFunctions.contains(functionId);
    }

    /**
     * Only 107 acts here: it reports the signed-in user, or null if none, to the switch notifier
     * at once, with no account choice as in QuickSDK; other ids only log.
     */
    public void callFunction(Activity activity, int functionId) {
        Log.i(QuickSDK.TAG, "Extend.callFunction " + functionId);
        if (functionId == 107) {
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(User.getInstance().getSignedInUser());
        }
    }
}
