/*
 * Lazily creates one process-wide channel adapter by reflection and keeps it in a static field.
 * initAdapter builds the class name from config sdk_name the first time it finds no adapter.
 * getAdapter only reads the field, so it returns null until initAdapter has succeeded.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

/**
 * Creates the one adapter that config "sdk_name" names: com.oblelio.fusionsdk.adapter.SDK +
 * sdk_name + Adapter, e.g. SDKquicksdkAdapter.
 */
public class AdapterManager {
	private static IAdapter _adapter = null;

	public static IAdapter initAdapter(Activity activity) {
		// If creation fails, the error is logged and _adapter stays null, so this call returns
		// null and the next call tries again. newInstance needs an accessible no-argument
		// constructor.
		if (_adapter == null) {
			String className = "com.oblelio.fusionsdk.adapter.SDK" + FusionConfigHelper.getInstance().getSdkName() + "Adapter";
			try {
				_adapter = (IAdapter) Class.forName(className).newInstance();
				JyLog.i("AdapterManager created " + className);
			} catch (Exception e) {
				JyLog.e("AdapterManager can't create " + className, e);
			}
		}
		return _adapter;
	}

	public static IAdapter getAdapter() {
		return _adapter;
	}
}
