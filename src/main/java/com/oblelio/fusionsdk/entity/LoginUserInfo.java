/*
 * Copies fs_uid, uid and user_name from the login reply's data object once, in the constructor.
 * optString gives an empty string for a missing key, so the getters never return null. A null data
 * object makes the constructor throw.
 */
package com.oblelio.fusionsdk.entity;

import org.json.JSONObject;

/**
 * The fusion platform's user, as its login API returns it in "data".
 */
public class LoginUserInfo {
    private String fsUid;
    private String uid;
    private String userName;

    public LoginUserInfo(JSONObject data) {
        this.fsUid = data.optString("fs_uid");
        this.uid = data.optString("uid");
        this.userName = data.optString("user_name");
    }

    public String getFsUid() {
        return fsUid;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
