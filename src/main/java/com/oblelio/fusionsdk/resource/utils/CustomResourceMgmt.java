/*
 * Finds layout ids by name in the package of the context last given to getInstance, and inflates
 * them. Each getInstance call replaces the stored context, so getLayout always uses the most
 * recently passed context. It works through getIdentifier, so the SDK needs no generated R
 * references.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.oblelio.fusionsdk.util.JyLog;

/**
 * Finds the SDK's resources by name, so that the SDK needs no generated R class.
 */
public class CustomResourceMgmt {
	private static CustomResourceMgmt _instance = null;
	private Context mContext;

	public static CustomResourceMgmt getInstance(Context context) {
		if (_instance == null) {
			_instance = new CustomResourceMgmt();
		}
		_instance.mContext = context;
		return _instance;
	}

	public View getLayout(String name) {
		int id = mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
		JyLog.i("CustomResourceMgmt getLayout " + name + " = " + id);
		return LayoutInflater.from(mContext).inflate(id, null);
	}
}
