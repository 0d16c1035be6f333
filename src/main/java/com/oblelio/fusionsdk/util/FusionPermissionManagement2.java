/*
 * Keeps one pending callback in static state between checkPermissions and the activity's
 * permission answer. checkPermissions either answers at once or asks for the missing permissions
 * with REQUEST_CODE_PERMISSIONS. The host must forward onRequestPermissionsResult here for the
 * stored callback to fire. After it fires the callback is cleared, so a repeated answer is
 * ignored.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.oblelio.fusionsdk.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that the adapter requires and reports the result once.
 */
public class FusionPermissionManagement2 {
	public static final int REQUEST_CODE_PERMISSIONS = 10101;
	/**
	 * Empty by default, so passing null permissions before any setMustPermissions call ends
	 * directly in onPermissionSuccess.
	 */
	private static String[] mMustPermissions = new String[]{};
	private static FusionPermissionCallback mCallback;

	public interface FusionPermissionCallback {
		void onPermissionDeny();

		void onPermissionAllow();

		void onPermissionSuccess();
	}

	public static void setMustPermissions(String[] permissions) {
		mMustPermissions = permissions;
	}

	/**
	 * Null permissions mean the must permissions. All granted already -> onPermissionSuccess, else
	 * the missing ones are requested and the answer comes through onRequestPermissionsResult.
	 */
	public static void checkPermissions(Activity activity, String[] permissions, FusionPermissionCallback callback) {
		String[] wanted = permissions != null ? permissions : mMustPermissions;
		List<String> missing = new ArrayList<String>();
		for (String permission : wanted) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		JyLog.i("FusionPermissionManagement2 missing permissions = " + missing);
		if (missing.isEmpty()) {
			callback.onPermissionSuccess();
		} else {
			// Stored only when a request is made. A second request made before the first answer
			// replaces the first callback, which then never fires.
			mCallback = callback;
			activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
		}
	}

	/**
	 * All granted -> onPermissionAllow, else onPermissionDeny; other request codes are not ours.
	 */
	public static void onRequestPermissionsResult(BaseAdapter adapter, int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE_PERMISSIONS || mCallback == null) {
			return;
		}
		FusionPermissionCallback callback = mCallback;
		mCallback = null;
		// A single denial is enough to report onPermissionDeny. An empty grantResults array counts
		// as all granted.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				callback.onPermissionDeny();
				return;
			}
		}
		callback.onPermissionAllow();
	}
}
