/*
 * Sets the calls by which the SDK core drives one channel adapter. AdapterManager creates the
 * implementation by class name, FusionActivitySDK forwards lifecycle events to it, and BaseAdapter
 * supplies defaults for everything except initSDK, login, logout, pay and exit. The calls fall
 * into configuration queries, account actions, payment, optional UI and extension calls, and
 * Activity callbacks. Login, pay and the other actions return nothing here; a BaseAdapter subclass
 * reports their outcome later through its after* methods.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.constant.JyESupportFunctionName;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.inf.IFusionsdkCallFunctionCallback;

import org.json.JSONObject;

/**
 * One channel SDK as FusionSDK and PayManagement drive it.
 */
public interface IAdapter {
	void onCreate(Activity activity);

	void setAppActivity(Activity activity);

	void setIsLandScape(boolean isLandScape);

	boolean isCheckPrivacy();

	boolean isCheckPermission();

	boolean isUseBugly();

	boolean isDebugMode();

	String getSdkUrl();

	String getSdkName();

	String getSdkParam(String key);

	String getPayTokens();

	String getExtrasConfig(String configKey);

	/**
	 * A BaseAdapter subclass reports the outcome with afterInitSDK, which sets isSdkInitSucc, or
	 * with afterInitSDKFailed.
	 */
	void initSDK(Activity activity);

	boolean isSdkInitSucc();

	boolean isAdapterLoginDialog();

	void login(Activity activity, String platformName);

	void switchLogin(Activity activity, String platformName);

	void logout(Activity activity);

	SDKUserInfo queryUserInfo();

	/**
	 * orderInfo carries the fusion bill number and notify URL that the channel payment needs.
	 */
	void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject jsPayArgs);

	void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

	void exit(Activity activity);

	boolean isShowExitDialog();

	void showFloatView(Activity activity, boolean isShow);

	boolean isShowUserCenter();

	void showUserCenter(Activity activity, boolean isShowLogout);

	boolean isSupportMethod(String methodName);

	/**
	 * The enum form takes a callback for its result, while the String form returns its result
	 * directly. BaseAdapter returns null from both.
	 */
	String callFunction(Activity activity, JyESupportFunctionName funcName, String funcParams, IFusionsdkCallFunctionCallback callback);

	String callFunction(Activity activity, String funcName, String funcParams);

	boolean getIsCardVerify();

	int getCardVerifyAge();

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
