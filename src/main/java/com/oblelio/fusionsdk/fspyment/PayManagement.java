/*
 * Starts a payment through the active adapter and reports failures to the listener held by
 * FsLocalSaveHelper. fusionSdkPay first reads the adapter's pay tokens. Under MSDK with no pfkey,
 * it diverts to an adapter payment with fixed arguments. Otherwise it either parses preset pay
 * arguments or asks JyApiManager for them. Both routes end in pay4Adapter, which merges the game's
 * FsPayParams with the server's bill number, notify URL and goods id into an FsOrderInfo and calls
 * the adapter's pay. All state is static, and parse and server errors surface through
 * afterPaySDKFailed.
 */
package com.oblelio.fusionsdk.fspyment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.Base64Utils;
import com.oblelio.fusionsdk.util.CryptAES;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManagement {

	public static final int FUSION_PAY_TYPE_OBLELIO = 1;
	public static final int FUSION_PAY_TYPE_SDK_SELF = 2;
	public static final int FUSION_PAY_TYPE_3RD_SDK = 3;

	public static String WXPackageNameBase64 = "Y29tLnRlbmNlbnQubW0=";
	public static String WXStartBase64 = "5q2j5Zyo5ZCv5Yqo5b6u5L+h5pSv5LuYLOivt+eojeetiS4=";
	public static String WXNotInstallBase64 = "5pyq5qOA5rWL5Yiw5b6u5L+hLOivt+WFiOWuieijheW+ruS/oS4=";

	public static Activity activityInstance = null;

	public static void createManagement(Activity activity) {
		activityInstance = activity;
	}

	/**
	 * Always tags the failure with FUSION_PAY_TYPE_SDK_SELF; with no listener registered the
	 * result is only logged.
	 */
	private static void afterPaySDKFailed(int errorcode, String errorMsg) {
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			listener.onPayFailed(FUSION_PAY_TYPE_SDK_SELF, errorcode, errorMsg);
		} else {
			JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
		}

	}

	public static void fusionSdkPay(Activity activity, String sdkName, FsPayParams payParams, GameRoleInfo role) {
		String rechargeTokenJson = getAdapterPayTokens();
		// When this returns true neither route runs and no failure is reported.
		if (!isCancelAuthorization4MSDK(activity)) {

			// Only 2 uses the preset bill number and args; every other value fetches them from the
			// API.
			if (payParams.getPayCallType() == 2) {
				callPayByGameServer(activity, sdkName, payParams, role, rechargeTokenJson);
			} else {
				callPayByRequest(activity, sdkName, payParams, role, rechargeTokenJson);
			}

		}

	}

	private static void callPayByGameServer(final Activity activity, String sdkName, final FsPayParams payParams, GameRoleInfo role, String rechargeTokenJson) {
		try {
			String fsBillNo = payParams.getFsBillNo();
			String strPayArgs = payParams.getJsPayArgs();
			JSONObject jsPayArgs = new JSONObject(strPayArgs);
			pay4Adapter(activity, fsBillNo, jsPayArgs, payParams, role);

		} catch (JSONException e) {
			JyLog.e("fusionSdkPay exception=" + e.getMessage(), e);
			// Fixed code -888301 marks preset pay arguments that are not valid JSON object text.
			afterPaySDKFailed(-888301, e.getMessage());
		}
	}

	private static void callPayByRequest(final Activity activity, String sdkName, final FsPayParams payParams, final GameRoleInfo role, String rechargeTokenJson) {
		JyApiManager.getInstance().callPayRequest(activity, sdkName, payParams, role, rechargeTokenJson, new ApiPayRequestCallback() {
			@Override
			public void onPayRequestCallback(Map<String, Object> map) {
				// A null map ends the flow with no callback to the listener.
				if (map != null) {
					// Code 0 is success and 1018 checks for relogin; any other code is passed
					// through with the server's msg.
					int code = (Integer) map.get("code");
					if (code == 0) {
						int payType = (Integer) map.get("pay_type");
						String fsBillNo = (String) map.get("fs_bill_no");

						String payArgs = null;
						String encType = (String) map.get("enc_type");
						// Only the exact string AES triggers decryption of a string pay_args;
						// otherwise pay_args must already be a JSONObject and is turned back into
						// text.
						if (!TextUtils.isEmpty(encType) && encType.equals("AES")) {
							payArgs = CryptAES.AES_Decrypt("AES_KEY_PLACEHOLDER", (String) map.get("pay_args"));
						} else {
							payArgs = ((JSONObject) map.get("pay_args")).toString();
						}

						try {
							if (TextUtils.isEmpty(payArgs)) {
								JyLog.e("onPayRequestCallback,api error,payArgs is empty");
								// code is 0 on this branch, so the listener receives error code 0
								// together with this fixed message.
								afterPaySDKFailed(code, "充值API参数不能为空！");
							} else {
								JSONObject jsPayArgs = new JSONObject(payArgs);
								pay4Adapter(activity, fsBillNo, jsPayArgs, payParams, role);
							}
						} catch (JSONException e) {
							JyLog.e("fusionSdkPay exception=" + e.getMessage(), e);
							afterPaySDKFailed(code, e.getMessage());
						}
					} else if (code == 1018) {
						try {
							String payArgs = ((JSONObject) map.get("pay_args")).toString();
							JSONObject jsonObject = new JSONObject(payArgs);
							// need_relogin is read with optInt, so a missing key counts as 0 and
							// leads to the failure branch.
							if (jsonObject.optInt("need_relogin") == 1) {// 服务器返回是否需要重新登录
								IAdapter adapter = AdapterManager.getAdapter();
								if (adapter != null) {
									FsOrderInfo fsOrderInfo = new FsOrderInfo();
									GameRoleInfo fsRoleInfo = new GameRoleInfo();
									// The adapter receives the server's arguments with an empty
									// order and role rather than the game's.
									adapter.pay(activity, fsOrderInfo, fsRoleInfo, jsonObject);
								}
							} else {
								afterPaySDKFailed(code, (String) map.get("msg"));
							}
						} catch (Exception e) {
							JyLog.e(e.getMessage());
							afterPaySDKFailed(code, e.getMessage());

						}
					} else {
						String errorMsg = (String) map.get("msg");
						afterPaySDKFailed(code, errorMsg);
					}
				}

			}
		});
	}

	/**
	 * Returns the empty string when no adapter is registered.
	 */
	private static String getAdapterPayTokens() {
		IAdapter adapter = AdapterManager.getAdapter();
		String payTokensJson = "";
		if (adapter != null) {
			payTokensJson = adapter.getPayTokens();
		}
		return payTokensJson;
	}

	// MSDK下pfkey为空时视为已取消授权，不走正常支付流程

	private static boolean isCancelAuthorization4MSDK(Activity activity) {
		boolean isCancelAuthorization = false;

		// Only the MSDK platform is checked; for every other SDK this returns false.
		if (FusionPlatform.SDK_MSDK.equals(FusionConfigHelper.getInstance().getSdkName())) {
			try {
				// With no adapter the empty token string fails JSON parsing, so the catch below
				// returns false.
				String payTokensJson = getAdapterPayTokens();
				JSONObject payTokenJsonObject = new JSONObject(payTokensJson);
				JyLog.e(payTokenJsonObject.toString());
				String pfkey = payTokenJsonObject.optString("pfkey");
				if (TextUtils.isEmpty(pfkey)) {
					JSONObject jsPayArgs = new JSONObject();
					jsPayArgs.put("need_pay", 1);
					jsPayArgs.put("pay_gold", 1);
					jsPayArgs.put("zoneid", "1");
					IAdapter adapter = AdapterManager.getAdapter();
					if (adapter != null) {
						FsOrderInfo fsOrderInfo = new FsOrderInfo();
						GameRoleInfo fsRoleInfo = new GameRoleInfo();
						adapter.pay(activity, fsOrderInfo, fsRoleInfo, jsPayArgs);
					}
					// Set even when no adapter exists, so the payment is skipped without any pay
					// call.
					isCancelAuthorization = true;
				}
			} catch (Exception e) {
				// A parse error is only logged, and normal payment proceeds.
				JyLog.e(e.getMessage());
			}
		}

		return isCancelAuthorization;
	}

	@SuppressLint("NewApi")
	private static void pay4Oblelio(Activity activity, String fsBillNo, JSONObject jsPayArgs, FsPayParams payParams, GameRoleInfo role) {
		String encodedTip = Base64Utils.encodeToString(WXNotInstallBase64);
		String decodedTip = Base64Utils.decodeToString(encodedTip);

		JyLog.i("encodedTip=" + encodedTip);
		JyLog.i("decodedTip=" + decodedTip);

		// Only the first paydata entry is used.
		JSONArray payDataArray = jsPayArgs.optJSONArray("paydata");
		JSONObject pay0 = payDataArray.optJSONObject(0);

		String payType = pay0.optString("paytype", "");// 获取支付的类型
		String h5PayUrl = pay0.optString("fs_order_url", "");// 获取支付的请求下单页面链接
		String paySuccessUrl = pay0.optString("pay_ok_url", "");// 获取支付完成后回调url地址
		String payFailUrl = pay0.optString("pay_fail_url", "");// 获取支付完成后回调失败url地址

		// pay_fail_url may be empty, but a missing type, order URL or success URL shows a toast
		// instead of opening the page.
		if (payType.equals("") || h5PayUrl.equals("") || paySuccessUrl.equals("")) {
			Toast.makeText(activity, "支付参数错误,请联系客服.", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("fs_order_url", h5PayUrl);
			intent.putExtra("pay_ok_url", paySuccessUrl);
			intent.putExtra("pay_fail_url", payFailUrl);
			intent.setClassName(activity, "com.oblelio.fusionsdk.fspyment.KKUUWebviewActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}

	}

	private static void pay4Adapter(Activity activity, String fsBillNo, JSONObject jsPayArgs, FsPayParams payParams, GameRoleInfo role) {
		JyLog.i("pay4Adapter");
		IAdapter adapter = AdapterManager.getAdapter();
		// Without an adapter nothing is paid and no failure is reported.
		if (adapter != null) {
			// optString yields an empty string when the key is absent.
			String fsNotifyUrl = jsPayArgs.optString("fs_notify_url");// 获取融合平台SDK的支付完成后发的通知URL

			JyLog.i("fsNotifyUrl=" + fsNotifyUrl);
			JyLog.i("fsBillNo=" + fsBillNo);

			String fsGoodsId = jsPayArgs.optString("fs_goods_id");
			String goodsId = payParams.getGoodsId();
			// A non-empty fs_goods_id from the server overrides the game's goods id; for example,
			// game "g1" with server "s9" sends "s9".
			if (fsGoodsId != null && fsGoodsId.length() > 0) {
				goodsId = fsGoodsId;
				JyLog.i("PayManager fs_goods_id = " + fsGoodsId);
			}

			FsOrderInfo fsOrderInfo = new FsOrderInfo(payParams.getPayMoney(), payParams.getGoodsName(), payParams.getGoodsDesc(), goodsId, fsBillNo, fsNotifyUrl);
			// Fields outside the constructor are copied separately so the extension, sandbox flag,
			// rate and count reach the adapter.
			fsOrderInfo.setCpExt(payParams.getCpExt());
			fsOrderInfo.setIsSandbox(payParams.getIsSandbox());
			fsOrderInfo.setExchangeGoldRate(payParams.getExchangeGoldRate());
			fsOrderInfo.setGoodsCount(payParams.getGoodsCount());
			adapter.pay(activity, fsOrderInfo, role, jsPayArgs);

		}

	}
}
