/*
 * A lazily created, process-wide store that the SDK shares: BaseAdapter reads the listener and
 * writes the logout flag here. It also holds the game's init params, pay params and login
 * platform. Only the privacy flag outlives the process; every other field returns to its default
 * on each start.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;

/**
 * The privacy confirmation is saved in SharedPreferences; everything else lives in memory.
 */
public class FsLocalSaveHelper {
	/**
	 * Renaming the file or the key makes existing installs read false, so the privacy page would
	 * show again.
	 */
	private static final String SHARED_FILE_NAME = "fs_local_save";
	private static final String KEY_PRIVACY_CONFIRM = "fs_privacy_confirm";
	private static FsLocalSaveHelper _instance = null;

	private FsInitParams mFsInitParams;
	/**
	 * Read by BaseAdapter on every callback; if it is still null then, the after* methods throw.
	 */
	private FsListener mFsListener;
	private FsOverseaListener mFsOverseaListener;
	private FsPayParams mFsPayParams;
	private String mLoginPlatform;
	/**
	 * Set false by BaseAdapter.afterLoginSDK and true by afterLogoutSDK.
	 */
	private boolean mIsLogoutState = false;
	private boolean mIsInitSuccByLogin = false;
	/**
	 * Starts true, and only a getter is given here.
	 */
	private boolean mIsShowErrTip = true;

	public static FsLocalSaveHelper getInstance() {
		if (_instance == null) {
			_instance = new FsLocalSaveHelper();
		}
		return _instance;
	}

	/**
	 * Reads false until setIsPrivacyConfirm(true) has been committed. Any Context of the app reads
	 * the same file.
	 */
	public boolean getIsPrivacyConfirm(Context context) {
		return context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PRIVACY_CONFIRM, false);
	}

	public void setIsPrivacyConfirm(Context context, boolean isConfirm) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_PRIVACY_CONFIRM, isConfirm);
		// commit writes to storage before returning, so the flag is kept even if the process ends
		// right after.
		editor.commit();
	}

	public FsInitParams getFsInitParams() {
		return mFsInitParams;
	}

	public void setFsInitParams(FsInitParams fsInitParams) {
		mFsInitParams = fsInitParams;
	}

	public FsListener getFsListener() {
		return mFsListener;
	}

	public void setFsListener(FsListener fsListener) {
		mFsListener = fsListener;
	}

	public FsOverseaListener getFsOverseaListener() {
		return mFsOverseaListener;
	}

	public void setFsOverseaListener(FsOverseaListener fsOverseaListener) {
		mFsOverseaListener = fsOverseaListener;
	}

	public void setFsPayParams(FsPayParams fsPayParams) {
		mFsPayParams = fsPayParams;
	}

	public String getLoginPlatform() {
		return mLoginPlatform;
	}

	public void setLoginPlatform(String loginPlatform) {
		mLoginPlatform = loginPlatform;
	}

	public boolean isLogoutState() {
		return mIsLogoutState;
	}

	public void setLogoutState(boolean isLogoutState) {
		mIsLogoutState = isLogoutState;
	}

	public boolean isInitSuccByLogin() {
		return mIsInitSuccByLogin;
	}

	public void setIsInitSuccByLogin(boolean isInitSuccByLogin) {
		mIsInitSuccByLogin = isInitSuccByLogin;
	}

	public boolean isShowErrTip() {
		return mIsShowErrTip;
	}
}
