/*
 * Carries the role data the game hands to submitGameRoleInfo as plain fields, each with a getter
 * and a setter and no checks. BaseAdapter's default only logs dataType, so any other use is up to
 * a channel adapter. Unset fields keep Java defaults: 0 for the numbers, and null for the strings
 * and friendList. Some numbers, such as the coin balance and power, are Strings while serverID is
 * an int, so callers must match those types.
 */
package com.oblelio.fusionsdk.entity;

import org.json.JSONArray;

/**
 * 游戏提交的角色信息
 */
public class GameRoleInfo {
    private int dataType;// 数据类型(1:创建角色 2:进入游戏 3:等级提升)
    private String gameName;// 游戏名，为空时取应用名
    /**
     * An int, whereas roleID is a String, so a numeric role ID must be passed as text.
     */
    private int serverID;// 区服ID
    private String serverName;// 区服名
    private String roleID;// 角色ID
    private String roleName;// 角色名
    private int roleLevel;// 角色等级
    private int vipLevel;// VIP等级
    private String coinNum;// 游戏币余额
    /**
     * A long with no unit conversion applied here.
     */
    private long createRoleTime;// 角色创建时间
    private String roleGender;// 角色性别
    private String rolePower;// 角色战力
    private String roleCategoryId;// 职业ID
    private String roleCategory;// 职业名称
    private String familyName;// 公会名
    private String familyRoleId;// 公会职位ID
    private String familyRoleName;// 公会职位名
    /**
     * Stored by reference, so later changes to the passed JSONArray show through the getter.
     */
    private JSONArray friendList;// 好友角色ID列表

    public int getDataType() {
        return dataType;
    }

    /**
     * Values other than the listed 1, 2 and 3 are stored unchanged, because nothing here validates
     * them.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Any int is accepted, including zero or negative levels.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getCoinNum() {
        return coinNum;
    }

    /**
     * Held as a String, so a balance is not limited to int range and is not parsed here.
     */
    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getRoleCategoryId() {
        return roleCategoryId;
    }

    public void setRoleCategoryId(String roleCategoryId) {
        this.roleCategoryId = roleCategoryId;
    }

    public String getRoleCategory() {
        return roleCategory;
    }

    public void setRoleCategory(String roleCategory) {
        this.roleCategory = roleCategory;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyRoleId() {
        return familyRoleId;
    }

    public void setFamilyRoleId(String familyRoleId) {
        this.familyRoleId = familyRoleId;
    }

    public String getFamilyRoleName() {
        return familyRoleName;
    }

    public void setFamilyRoleName(String familyRoleName) {
        this.familyRoleName = familyRoleName;
    }

    public JSONArray getFriendList() {
        return friendList;
    }

    /**
     * null is accepted and returned as null by getFriendList.
     */
    public void setFriendList(JSONArray friendList) {
        this.friendList = friendList;
    }
}
