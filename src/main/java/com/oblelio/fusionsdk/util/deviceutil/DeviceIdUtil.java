/*
 * Provides one device id per install, formatted as fs3_<type code>_<MD5 of the raw id> and saved
 * in a private SharedPreferences file with a type label. init() reuses a saved id or asks
 * OAIDHelper for an OAID, which arrives through a callback run on the UI thread. getDeviceId()
 * returns the id held in memory. When none is held yet, it loads the saved id or creates and saves
 * a random UUID, and whichever id is stored first is kept afterwards. All state lives in a lazily
 * created singleton.
 */
package com.oblelio.fusionsdk.util.deviceutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.deviceutil.helper.AppIdsUpdater;
import com.oblelio.fusionsdk.util.deviceutil.helper.OAIDHelper;

import java.util.UUID;

public class DeviceIdUtil {
    private static DeviceIdUtil _instance = null;
    private Context mContext = null;
    private OAIDHelper mOaidHelper = null;
    /**
     * Empty until an id is loaded, received or generated; once it is set, neither the OAID
     * callback nor getDeviceId replaces it.
     */
    private String mDeviceId = "";
    private String mDeviceIdType = "";

    public static String DEVICE_ID_TYPE_OIAD = "oaid";
    public static String DEVICE_ID_TYPE_IMEI = "imei";
    public static String DEVICE_ID_TYPE_ANDROID_ID = "android_id";
    public static String DEVICE_ID_TYPE_RANDOM_UUID = "random_uuid";

    private String sharedIdTagName = "fs_local_device_id";
    private String sharedTypeTagName = "fs_local_device_type";
    private String sharedFileName = "fs_local_device";

    public static DeviceIdUtil getInstance() {
        if (_instance == null) {
            _instance = new DeviceIdUtil();
        }

        return _instance;
    }

    /**
     * Needs an Activity because the OAID result is posted back through its runOnUiThread.
     */
    public void init(final Activity activity) {
        mContext = activity.getApplicationContext();
        String id = getSharedSaveDeviceId(activity);
        if (!TextUtils.isEmpty(id)) {
            mDeviceId = id;
            mDeviceIdType = getSharedSaveDeviceType(activity);
        } else {
            try {
                // The OAID is delivered later through this callback, so mDeviceId may still be
                // empty right after init returns.
                mOaidHelper = new OAIDHelper(new AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(final String id) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                JyLog.i("----------------DeviceIdUtil.OnIdsAvalid id = " + id);
                                // An empty OAID is only logged, which leaves the id empty for the
                                // fallback in getDeviceId.
                                if (TextUtils.isEmpty(id)) {
                                    JyLog.i("----------------DeviceIdUtil.OnIdsAvalid id is empty ");
                                } else if (TextUtils.isEmpty(mDeviceId)) {
                                    mDeviceIdType = DEVICE_ID_TYPE_OIAD;
                                    mDeviceId = getRealId(activity, id, mDeviceIdType);
                                    setSharedSaveDeviceIdAndType(activity, mDeviceId, mDeviceIdType);
                                }
                            }
                        });
                    }
                });
                mOaidHelper.getOAid(activity);
            } catch (Exception e) {
                e.printStackTrace();
                JyLog.i("----------------DeviceIdUtil.OnIdsAvalid error ");
            }
        }
    }

    /**
     * The type label picks a digit: oaid 1, imei 2, android_id 3, random_uuid 4, anything else 0.
     * The raw id is then hashed, so an OAID becomes fs3_1_ followed by its MD5.
     */
    private String getRealId(Context context, String id, String deviceIdType) {
        int typeCode = 0;
        if (deviceIdType.equalsIgnoreCase(DEVICE_ID_TYPE_OIAD)) {
            typeCode = 1;
        }
        else if (deviceIdType.equalsIgnoreCase(DEVICE_ID_TYPE_IMEI)) {
            typeCode = 2;
        }
        else if (deviceIdType.equalsIgnoreCase(DEVICE_ID_TYPE_ANDROID_ID)) {
            typeCode = 3;
        }
        else if (deviceIdType.equalsIgnoreCase(DEVICE_ID_TYPE_RANDOM_UUID)) {
            typeCode = 4;
        }
        return "fs3_" + typeCode + "_" + JyUtil.stringToMD5(id);
    }

    public String getDeviceId(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }

        // Until init finds an id, this falls back to the saved id or a new random UUID, which is
        // then persisted and keeps a later OAID from replacing it.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = getLocalDeviceId(mContext);
        }
        JyLog.i("----------------DeviceIdUtil.getDeviceId mDeviceId = " + mDeviceId);
        return mDeviceId;
    }

    public String getDeviceIdType() {
        return mDeviceIdType;
    }

    @SuppressLint("NewApi")
    public String getLocalDeviceId(Context context) {
        // id starts empty, so the block below always runs.
        String id = "";
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sharedFileName,
                    Context.MODE_PRIVATE);
            id = sharedPreferences.getString(sharedIdTagName, "");
            // A saved id is already the final one, with its type saved beside it.
            if (!TextUtils.isEmpty(id)) {
                mDeviceIdType = getSharedSaveDeviceType(context);
                return id;
            }
            if (TextUtils.isEmpty(id)) {
                // The raw UUID is written first and then overwritten below by its formatted form.
                // After this call the file holds fs3_4_<MD5 of the UUID> with type random_uuid.
                id = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(sharedIdTagName, id);
                editor.commit();
            }
            mDeviceIdType = DEVICE_ID_TYPE_RANDOM_UUID;
        }

        id = getRealId(context, id, mDeviceIdType);
        setSharedSaveDeviceIdAndType(context, id, mDeviceIdType);

        JyLog.i("----------------DeviceIdUtil.getLocalDeviceId mDeviceIdType = " + mDeviceIdType);
        JyLog.i("----------------DeviceIdUtil.getLocalDeviceId id = " + id);
        return id;
    }

    private void setSharedSaveDeviceIdAndType(Context context, String id , String type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(sharedIdTagName, id);
        editor.putString(sharedTypeTagName, type);
        editor.commit();
    }

    private String getSharedSaveDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedFileName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(sharedIdTagName, "");
    }

    private String getSharedSaveDeviceType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedFileName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(sharedTypeTagName, "");
    }
}
