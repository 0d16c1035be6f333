/*
 * Callback contract through which SDK results reach the caller: init, login, logout and payment
 * report success or failure, exit reports only success, and failures carry a code, a subcode and a
 * message. Two onExtendResult overloads, one keyed by an int id and one by a string key, and
 * onCallFunctionResult carry extra data.
 */
package com.oblelio.fusionsdk.listener;

import com.oblelio.fusionsdk.constant.JyESupportFunctionName;
import com.oblelio.fusionsdk.entity.LoginUserInfo;

import java.util.Map;

public interface FsListener {

    //初始化成功
    void onInitSuccess();

    //初始化失败
    void onInitFailed(int code, int subcode, String msg);

    //登陆成功
    void onLoginSuccess(String token, LoginUserInfo userInfo);

    //登陆失败
    void onLoginFailed(String status, int code, int subcode, String msg);

    //退出成功
    void onExitSuccess();

    //注销成功
    void onLogoutSuccess();

    //注销失败
    void onLogoutFailed(int code, int subcode, String msg);

    //支付成功
    void onPaySuccess();

    //支付失败
    void onPayFailed(int code, int subcode, String msg);

    //拓展结果接口
    void onExtendResult(int propId, String param);

    //拓展接口
    void onExtendResult(String key, String extendData);

    //功能调用结果接口
    void onCallFunctionResult(JyESupportFunctionName functionName, Map<String, Object> map);

}
