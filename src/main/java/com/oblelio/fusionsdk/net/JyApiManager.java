/*
 * Builds form bodies from the shared config, the device id and the caller's fields, posts them to
 * the fusion API through JyNetUtil, and turns each JSON answer into a map. Login and pay run
 * request on a new thread and deliver the map through runOnUiThread, so their callbacks run on the
 * UI thread. The token from a successful login is kept in the shared instance and sent with every
 * later pay request. A pay request sent before a login answered with code 0 carries an empty
 * token.
 */
package com.oblelio.fusionsdk.net;

import android.app.Activity;
import android.content.Context;

import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiLoginRequestCallback;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Calls the fusion platform's API at JyMiYue.FS_SDK_URL: a form POST, answered with a JSON object
 * that is handed on as a Map. A network failure or an answer that is no JSON becomes code -1 with
 * its text in "msg".
 */
public class JyApiManager {
	private static JyApiManager _instance = null;
	// 融合平台登录验证后发放的token，充值时提交
	private String mLoginToken = "";

	public static JyApiManager getInstance() {
		if (_instance == null) {
			_instance = new JyApiManager();
		}
		return _instance;
	}

	/**
	 * Verifies the channel account; on code 0 the token in "data" is kept for later payments.
	 * The callback runs on the UI thread.
	 */
	public void callLoginRequest(final Activity activity, ApiLoginAccount account, final ApiLoginRequestCallback callback) {
		// Base params go in first, then the account's own key-values. uid is put last, so it
		// overrides any uid in the detail map.
		final Map<String, String> params = getBaseParams(activity);
		params.putAll(account.getKvDetail());
		params.put("uid", account.getUid());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// request does its work on the calling thread, so the network call happens here,
				// off the UI thread.
				final Map<String, Object> result = request("login", params);
				// Integer.valueOf(0).equals rejects both a missing code and a code of another
				// type. For example, code 0 with data {"token":"abc"} stores "abc", while the -1
				// of a failed post leaves the earlier token in place.
				if (Integer.valueOf(0).equals(result.get("code")) && result.get("data") instanceof JSONObject) {
					mLoginToken = ((JSONObject) result.get("data")).optString("token");
				}
				// result is filled completely before it is posted, so the callback sees the whole
				// answer.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onLoginRequestCallback(result);
					}
				});
			}
		}).start();
	}

	/**
	 * Asks the API for the pay arguments of an order. The callback runs on the UI thread.
	 */
	public void callPayRequest(final Activity activity, String sdkName, FsPayParams payParams, GameRoleInfo role,
							   String rechargeTokenJson, final ApiPayRequestCallback callback) {
		final Map<String, String> params = getBaseParams(activity);
		// This is the field that a login answered with code 0 sets, from the background thread of
		// callLoginRequest.
		params.put("token", mLoginToken);
		params.put("money", String.valueOf(payParams.getPayMoney()));
		params.put("goods_id", payParams.getGoodsId());
		params.put("goods_name", payParams.getGoodsName());
		params.put("goods_count", String.valueOf(payParams.getGoodsCount()));
		params.put("cp_order_id", payParams.getCpOrderId());
		params.put("cp_notify_url", payParams.getCpNotifyUrl());
		params.put("cp_ext", payParams.getCpExt());
		params.put("is_sandbox", String.valueOf(payParams.getIsSandbox()));
		params.put("server_id", String.valueOf(role.getServerID()));
		params.put("role_id", role.getRoleID());
		params.put("role_name", role.getRoleName());
		params.put("role_level", String.valueOf(role.getRoleLevel()));
		params.put("pay_tokens", rechargeTokenJson);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, Object> result = request("pay", params);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onPayRequestCallback(result);
					}
				});
			}
		}).start();
	}

	/**
	 * The app, channel and device of every request.
	 */
	public Map<String, String> getBaseParams(Context context) {
		// A fresh map is built on each call, so callers may add to it and overwrite its entries.
		Map<String, String> params = new HashMap<String, String>();
		params.put("fs_app_id", FusionConfigHelper.getInstance().getSdkParam("fs_app_id"));
		// getPlatformTag also refreshes FusionConfigHelper's project name as a side effect.
		params.put("platform_tag", FusionConfigHelper.getInstance().getPlatformTag(context));
		params.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());
		params.put("package_name", context.getPackageName());
		params.put("device_id", DeviceIdUtil.getInstance().getDeviceId(context));
		return params;
	}

	/**
	 * Posts the params to FS_SDK_URL + action on the calling thread and returns the answer.
	 */
	public Map<String, Object> request(String action, Map<String, String> params) {
		// The map is final so that the anonymous callback below can fill it.
		final Map<String, Object> result = new HashMap<String, Object>();
		JyNetUtil.postRequest(JyMiYue.FS_SDK_URL + action, new JyRequestCallback() {
			@Override
			public void onRequestCallback(int requestType, boolean isSucc, String resultContent) {
				try {
					if (!isSucc) {
						// A failed post is routed through JSONException so that the catch below
						// handles it. The error text becomes "msg" and code becomes -1, just as
						// for a body that is not JSON.
						throw new JSONException(resultContent);
					}
					JSONObject json = new JSONObject(resultContent);
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// Values keep their org.json types; a nested object stays a JSONObject,
						// which callLoginRequest relies on when it reads "data".
						result.put(key, json.get(key));
					}
				} catch (JSONException e) {
					// -1 is autoboxed to an Integer, which is the type callers compare "code"
					// against.
					result.put("code", -1);
					result.put("msg", e.getMessage());
				}
			}
		}, 0, encodeParams(params));
		JyLog.i("JyApiManager " + action + " result = " + result);
		return result;
	}

	private String encodeParams(Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The separator goes only between pairs, so the body never starts or ends with
				// "&". Pairs follow HashMap order, not the order they were put in.
				if (body.length() > 0) {
					body.append("&");
				}
				// Null values are sent as empty, so a null cp_ext gives "cp_ext=".
				String value = entry.getValue() == null ? "" : entry.getValue();
				// For example, key goods_name with value "a b&c" is encoded as goods_name=a+b%26c.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			JyLog.e(e.getMessage(), e);
		}
		return body.toString();
	}
}
