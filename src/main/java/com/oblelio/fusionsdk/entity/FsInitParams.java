/*
 * A plain holder with public fields: flags are false and strings null until the game sets them.
 */
package com.oblelio.fusionsdk.entity;

/**
 * What the game asks of FusionSDK.init.
 */
public class FsInitParams {
    public boolean isCheckPrivacy;// 是否弹出隐私协议
    public boolean isCheckPhoneStatePermission;// 是否检查权限
    public boolean isSendActivation;// 是否发送激活
    public boolean isbugly;// 是否开启bugly
    public String channel_tag;// 渠道标记，交给第三方统计
    public String bugly_id;// 为空时使用默认ID
}
