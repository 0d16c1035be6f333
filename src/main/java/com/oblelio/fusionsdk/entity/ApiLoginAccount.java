/*
 * Pairs a channel uid with a map of channel details. SDKUserInfo reads "userName" and "token" from
 * that map, and BaseAdapter hands the whole account to JyApiManager's login request.
 */
package com.oblelio.fusionsdk.entity;

import java.util.Map;

/**
 * The channel account of a login, verified with the fusion API.
 */
public class ApiLoginAccount {
    private String uid;
    /**
     * Kept by reference, and it must not be null for SDKUserInfo.
     */
    private Map<String, String> kvDetail;

    public ApiLoginAccount(String uid, Map<String, String> kvDetail) {
        this.uid = uid;
        this.kvDetail = kvDetail;
    }

    public String getUid() {
        return uid;
    }

    public Map<String, String> getKvDetail() {
        return kvDetail;
    }
}
