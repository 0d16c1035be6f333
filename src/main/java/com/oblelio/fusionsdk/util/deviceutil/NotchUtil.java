/*
 * Detects whether the screen has a notch by querying vendor-specific system APIs for vivo, OPPO,
 * Huawei and Xiaomi, through reflection or a system feature flag. init() runs the probes in that
 * order and records a true result in the singleton, and getIsNotch() reads it. Every probe returns
 * false when its API is absent or fails, so devices from other vendors report no notch.
 */
package com.oblelio.fusionsdk.util.deviceutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.oblelio.fusionsdk.util.JyLog;

import java.lang.reflect.Method;

public class NotchUtil {
	private static NotchUtil _instance = null;
	private Activity mActivity = null;
	/**
	 * Only ever set to true, and only by init(); a later init() that finds no notch leaves an
	 * earlier true in place.
	 */
	private boolean mIsNotch = false;

	public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
	public static final int VIVO_FILLET = 0x00000008;//是否有圆角

	public boolean getIsNotch() {
		return mIsNotch;
	}

	public static NotchUtil getInstance() {
		if (_instance == null) {
			_instance = new NotchUtil();
		}
		return _instance;
	}

	@SuppressLint("NewApi")
	public void init(Activity activity) {
		mActivity = activity;

		JyLog.d("-------------------- NotchUtil init Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
		// The || chain stops at the first probe that reports a notch, so the probes after it are
		// not run.
		if (hasNotchAtVivo(activity) || hasNotchAtOPPO(activity) || hasNotchAtHuawei(activity) || hasNotchAtXiaomi(activity)) {
			mIsNotch = true;
		}
		JyLog.d("-------------------- NotchUtil init mIsNotch = " + mIsNotch);
	}

	public static boolean hasNotchAtVivo(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class ftFeature = cl.loadClass("android.util.FtFeature");
			Method get = ftFeature.getMethod("isFeatureSupport", int.class);
			// Passes the notch flag bit to the vendor's feature query and takes the returned
			// boolean as the answer.
			ret = (boolean) (get.invoke(ftFeature, VIVO_NOTCH));
		} catch (ClassNotFoundException e) {
			Log.d("Notch", "hasNotchAtVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.d("Notch", "hasNotchAtVivo NoSuchMethodException");
		} catch (Exception e) {
			Log.d("Notch", "hasNotchAtVivo Exception");
		} finally {
			JyLog.d("-------------------NotchUtil hasNotchAtVivo = " + ret);
			// Returning from finally discards any exception still in flight, so the method yields
			// ret, which stays false unless the call succeeded.
			return ret;
		}
	}

	@SuppressLint("NewApi")
	public static boolean hasNotchAtOPPO(Context context) {
		boolean ret = false;
		try {
			ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			JyLog.d("-------------------NotchUtil hasNotchAtOPPO = " + ret);
			return ret;
		}
	}

	public static boolean hasNotchAtHuawei(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class hwNotchSizeUtil = cl
					.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(hwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.d("Notch", "hasNotchAtHuawei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.d("Notch", "hasNotchAtHuawei NoSuchMethodException");
		} catch (Exception e) {
			Log.d("Notch", "hasNotchAtHuawei Exception");
		} finally {
			JyLog.d("-------------------NotchUtil hasNotchAtHuawei = " + ret);
			return ret;
		}
	}
	
	private static boolean hasNotchAtXiaomi(Context context) {
        boolean ret = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // Reads the integer property with a default of 0, so a device without it counts as
            // having no notch; only the value 1 means a notch.
            int hasNotch = (Integer)get.invoke(null, "ro.miui.notch", 0);
            if (hasNotch == 1) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Throwable e) {
        } finally {
			JyLog.d("-------------------NotchUtil hasNotchAtXiaomi = " + ret);
			return ret;
        }

    }
}
