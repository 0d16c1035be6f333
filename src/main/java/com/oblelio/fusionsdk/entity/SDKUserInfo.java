/*
 * Built from an ApiLoginAccount in BaseAdapter.afterLoginSDK. The uid is copied, and userName and
 * token come from the detail map. Either is null when its key is absent, and a null map throws.
 */
package com.oblelio.fusionsdk.entity;

/**
 * The channel account of the last login.
 */
public class SDKUserInfo {
    private String uid;
    private String userName;
    private String token;

    public SDKUserInfo(ApiLoginAccount account) {
        this.uid = account.getUid();
        this.userName = account.getKvDetail().get("userName");
        this.token = account.getKvDetail().get("token");
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
