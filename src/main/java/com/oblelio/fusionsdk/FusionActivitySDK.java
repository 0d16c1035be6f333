/*
 * Relays each Activity lifecycle and result event to the channel adapter in _adapter. While the
 * field is null the event is dropped silently, neither queued nor replayed later. The field is
 * protected and never assigned here, so whoever extends or shares this package must set it.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.adapter.IAdapter;

/**
 * The game forwards its Activity lifecycle here; each event goes on to the adapter once there is
 * one.
 */
public class FusionActivitySDK {
	/**
	 * Null until assigned outside this class, and every method checks it before use.
	 */
	protected IAdapter _adapter;

	public void onStart(Activity activity) {
		if (_adapter != null) {
			_adapter.onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (_adapter != null) {
			_adapter.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (_adapter != null) {
			_adapter.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (_adapter != null) {
			_adapter.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (_adapter != null) {
			_adapter.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (_adapter != null) {
			_adapter.onDestroy(activity);
		}
	}

	public void onNewIntent(Intent intent) {
		if (_adapter != null) {
			_adapter.onNewIntent(intent);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (_adapter != null) {
			_adapter.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (_adapter != null) {
			_adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
