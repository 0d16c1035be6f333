/*
 * Holds the state one adapter keeps: the activity, the orientation, the init flag and the last
 * channel account. It gives every optional IAdapter call a do-nothing or fixed default, so a
 * subclass must still write initSDK, login, logout, pay and exit. Subclasses report channel
 * outcomes through the after* methods, which update this state and FsLocalSaveHelper's logout
 * flag, then call the FsListener FsLocalSaveHelper holds. Login is the exception: the account is
 * first checked with the fusion API, and the game hears only that reply.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.constant.JyESupportFunctionName;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.fspyment.PayManagement;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiLoginRequestCallback;
import com.oblelio.fusionsdk.inf.IFusionsdkCallFunctionCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.JyLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * What every channel adapter shares: its state, the defaults of the optional calls, and the
 * after* callbacks that report a channel's results to the game's FsListener.
 */
public abstract class BaseAdapter implements IAdapter {
	/**
	 * Set by onCreate or setAppActivity. afterInitSDK and afterLoginSDK pass it on, so it should
	 * be set before a channel reports.
	 */
	private Activity _appActivity;
	private boolean _isLandScape = false;
	/**
	 * Default false; only a subclass changes it, through setIsAdapterLoginDialog.
	 */
	private boolean _isAdapterLoginDialog = false;
	/**
	 * Becomes true only in afterInitSDK and is never reset here.
	 */
	private boolean _isSdkInitSucc = false;
	/**
	 * Null until the first afterLoginSDK, so queryUserInfo returns null before that. Logout does
	 * not clear it.
	 */
	private SDKUserInfo _sdkUserInfo;

	/**
	 * The listener is looked up on every call, so the one stored at callback time is used. If none
	 * is stored, the after* methods throw NullPointerException.
	 */
	private FsListener getFsListener() {
		return FsLocalSaveHelper.getInstance().getFsListener();
	}

	@Override
	public void onCreate(Activity activity) {
		_appActivity = activity;
	}

	public Activity getAppActivity() {
		return _appActivity;
	}

	@Override
	public void setAppActivity(Activity activity) {
		_appActivity = activity;
	}

	public boolean isLandScape() {
		return _isLandScape;
	}

	@Override
	public void setIsLandScape(boolean isLandScape) {
		_isLandScape = isLandScape;
	}

	@Override
	public boolean isAdapterLoginDialog() {
		return _isAdapterLoginDialog;
	}

	public void setIsAdapterLoginDialog(boolean isAdapterLoginDialog) {
		_isAdapterLoginDialog = isAdapterLoginDialog;
	}

	@Override
	public boolean isSdkInitSucc() {
		return _isSdkInitSucc;
	}

	@Override
	public SDKUserInfo queryUserInfo() {
		return _sdkUserInfo;
	}

	/**
	 * Defaults are privacy check on, permission check off and Bugly on. A channel overrides them
	 * as needed.
	 */
	@Override
	public boolean isCheckPrivacy() {
		return true;
	}

	@Override
	public boolean isCheckPermission() {
		return false;
	}

	@Override
	public boolean isUseBugly() {
		return true;
	}

	@Override
	public boolean isDebugMode() {
		// Only the exact text "1" turns debug on. "true", null or a missing key all give false.
		return "1".equals(getSdkParam("is_debug"));
	}

	@Override
	public String getSdkUrl() {
		return null;
	}

	@Override
	public String getSdkName() {
		return FusionConfigHelper.getInstance().getSdkName();
	}

	@Override
	public String getSdkParam(String key) {
		return FusionConfigHelper.getInstance().getSdkParam(key);
	}

	@Override
	public String getPayTokens() {
		return "";
	}

	@Override
	public String getExtrasConfig(String configKey) {
		// Extra config shares the sdk param namespace, so getExtrasConfig("is_debug") returns the
		// same value as getSdkParam("is_debug").
		return getSdkParam(configKey);
	}

	@Override
	public void switchLogin(Activity activity, String platformName) {
		// Switching accounts is a plain login unless a channel overrides it.
		login(activity, platformName);
	}

	@Override
	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		// Only logs, and gameRoleInfo must not be null or this throws.
		JyLog.i("BaseAdapter submitGameRoleInfo dataType = " + gameRoleInfo.getDataType());
	}

	@Override
	public boolean isShowExitDialog() {
		return false;
	}

	@Override
	public void showFloatView(Activity activity, boolean isShow) {
	}

	@Override
	public boolean isShowUserCenter() {
		return false;
	}

	@Override
	public void showUserCenter(Activity activity, boolean isShowLogout) {
	}

	/**
	 * Reports nothing as supported, and both callFunction forms return null.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public String callFunction(Activity activity, JyESupportFunctionName funcName, String funcParams, IFusionsdkCallFunctionCallback callback) {
		return null;
	}

	@Override
	public String callFunction(Activity activity, String funcName, String funcParams) {
		return null;
	}

	@Override
	public boolean getIsCardVerify() {
		return false;
	}

	@Override
	public int getCardVerifyAge() {
		return 0;
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	/**
	 * The init flag is set before the listener runs, so a login started from onInitSuccess, as
	 * GameActivity does, already sees isSdkInitSucc true.
	 */
	public void afterInitSDK() {
		JyLog.i("BaseAdapter afterInitSDK");
		_isSdkInitSucc = true;
		getFsListener().onInitSuccess();
		// The SDK core's own onInitSuccess runs after the game's listener has returned.
		FusionSDK.getInstance().onInitSuccess(_appActivity);
	}

	/**
	 * Leaves _isSdkInitSucc as it was and reports code 1 with the channel code as subcode.
	 */
	public void afterInitSDKFailed(int code, String msg) {
		JyLog.e("BaseAdapter afterInitSDKFailed code = " + code + ", msg = " + msg);
		getFsListener().onInitFailed(1, code, msg);
	}

	/**
	 * Keeps the channel account, then verifies it with the fusion API before the game hears of it.
	 */
	public void afterLoginSDK(ApiLoginAccount account) {
		JyLog.i("BaseAdapter afterLoginSDK uid = " + account.getUid());
		// The account is stored and the logout flag cleared before the API call. queryUserInfo
		// therefore returns this account even if the API then rejects the login.
		_sdkUserInfo = new SDKUserInfo(account);
		FsLocalSaveHelper.getInstance().setLogoutState(false);
		JyApiManager.getInstance().callLoginRequest(_appActivity, account, new ApiLoginRequestCallback() {
			@Override
			public void onLoginRequestCallback(Map<String, Object> map) {
				// The reply map must hold an Integer "code", and for code 0 a JSONObject "data",
				// or the casts throw. For example, code 0 with data {token:"t", fs_uid:"9"} gives
				// onLoginSuccess("t", a user whose getFsUid() is "9").
				int code = (Integer) map.get("code");
				if (code == 0) {
					JSONObject data = (JSONObject) map.get("data");
					getFsListener().onLoginSuccess(data.optString("token"), new LoginUserInfo(data));
				} else {
					// Any non-zero code, for example 1003, gives onLoginFailed("fail", 1, 1003,
					// msg).
					getFsListener().onLoginFailed("fail", 1, code, (String) map.get("msg"));
				}
			}
		});
	}

	public void afterLogoutSDK() {
		JyLog.i("BaseAdapter afterLogoutSDK");
		// The logout flag is set before the game is told, and _sdkUserInfo is kept.
		FsLocalSaveHelper.getInstance().setLogoutState(true);
		getFsListener().onLogoutSuccess();
	}

	public void afterLogoutSDKFailed(int code, String msg) {
		getFsListener().onLogoutFailed(1, code, msg);
	}

	public void afterPaySDK() {
		JyLog.i("BaseAdapter afterPaySDK");
		getFsListener().onPaySuccess();
	}

	public void afterPaySDKFailed(int code, String msg) {
		JyLog.e("BaseAdapter afterPaySDKFailed code = " + code + ", msg = " + msg);
		// A failed pay uses PayManagement.FUSION_PAY_TYPE_SDK_SELF as code, unlike the init and
		// logout failures, which use 1.
		getFsListener().onPayFailed(PayManagement.FUSION_PAY_TYPE_SDK_SELF, code, msg);
	}

	public void afterExitSDK() {
		getFsListener().onExitSuccess();
	}
}
