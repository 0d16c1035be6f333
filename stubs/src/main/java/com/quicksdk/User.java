/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry serves. Only the
 * members that the fusion SDK calls; each call is logged with android.util.Log (tag "QuickSDK").
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Sign-in. Login signs in the account that a run or test set as the one a user would enter; with
 * none set it answers login failure.
 */
public class User {
    private static User instance;
    private UserInfo enteredAccount;
    private UserInfo signedInUser;
    private GameRoleInfo gameRoleInfo;
    private boolean isCreateRole;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * The account a user would enter in the channel's login dialog.
     */
    public void setEnteredAccount(String uid, String userName, String token) {
        enteredAccount = new UserInfo(uid, userName, token);
    }

    /**
     * Calls the login notifier before returning and shows no UI, unlike QuickSDK, whose login
     * opens the channel's sign-in screen.
     */
    public void login(Activity activity) {
        Log.i(QuickSDK.TAG, "User.login account=" + (enteredAccount == null ? null : enteredAccount.getUID()));
        if (enteredAccount == null) {
            QuickSDK.getInstance().loginNotifier.onFailed("no account entered", "");
        } else {
            signedInUser = enteredAccount;
            QuickSDK.getInstance().loginNotifier.onSuccess(signedInUser);
        }
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "User.logout");
        signedInUser = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public UserInfo getSignedInUser() {
        return signedInUser;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i(QuickSDK.TAG, "User.setGameRoleInfo role=" + gameRoleInfo.getGameRoleName() + " isCreateRole=" + isCreateRole);
        this.gameRoleInfo = gameRoleInfo;
        this.isCreateRole = isCreateRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return isCreateRole;
    }
}
