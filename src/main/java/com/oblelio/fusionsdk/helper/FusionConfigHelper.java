/*
 * Reads a flat JSON object from the app's assets into a string map, and then answers lookups by
 * key for the rest of the SDK through one shared instance. setSdkConfig must run before any getter
 * returns a value. Until then every lookup gives null, because the map starts empty.
 * getPlatformTag also works out and stores the project name, so getProjectName stays "" until
 * getPlatformTag has found a tag.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.util.JyLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's settings: a flat JSON object of strings in assets/fusionsdk_config.json.
 */
public class FusionConfigHelper {
	private static final String CONFIG_FILE_NAME = "fusionsdk_config.json";
	/**
	 * Created on the first getInstance call and then shared by every caller, so all of them read
	 * the same map.
	 */
	private static FusionConfigHelper _instance = null;
	private Map<String, String> mConfig = new HashMap<String, String>();
	private String mProjectName = "";

	public static FusionConfigHelper getInstance() {
		if (_instance == null) {
			_instance = new FusionConfigHelper();
		}
		return _instance;
	}

	/**
	 * Loads the config from assets; false when the file is missing or not a JSON object.
	 */
	public boolean setSdkConfig(Context context) {
		try {
			InputStream is = context.getAssets().open(CONFIG_FILE_NAME);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			is.close();
			// The whole file is read before it is parsed. A top level that is not a JSON object,
			// or bad UTF-8, throws and ends up in the catch.
			JSONObject json = new JSONObject(bytes.toString("UTF-8"));
			Map<String, String> config = new HashMap<String, String>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns numbers and booleans into their text, so the value 1001 is
				// stored as "1001" and every value is a String.
				config.put(key, json.optString(key));
			}
			// The new map replaces the old one only after every key is copied, so a failed load
			// keeps the map from any earlier load.
			mConfig = config;
			JyLog.i("FusionConfigHelper config = " + json);
			return true;
		} catch (Exception e) {
			JyLog.e("FusionConfigHelper load " + CONFIG_FILE_NAME + " failed: " + e.getMessage(), e);
			return false;
		}
	}

	public String getSdkParam(String key) {
		return mConfig.get(key);
	}

	public String getSdkName() {
		return getSdkParam("sdk_name");
	}

	/**
	 * The config's platform_tag, "project_platform"; the part before the first "_" becomes the
	 * project name.
	 */
	public String getPlatformTag(Context context) {
		String platformTag = getSdkParam("platform_tag");
		if (platformTag != null) {
			// For example, "fs_quicksdk" gives the project name "fs". A tag without "_" becomes
			// the project name as a whole.
			mProjectName = platformTag.split("_")[0];
		}
		return platformTag;
	}

	public String getProjectName() {
		return mProjectName;
	}
}
