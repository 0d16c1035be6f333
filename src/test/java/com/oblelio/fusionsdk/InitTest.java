/*
 * Checks FusionSDK initialisation: config loading, adapter creation, error reporting, permission
 * requests per channel type, crash reporting setup, activation timing, URL switching, the debug
 * warning and the device id. Tests that run a second scenario call setUpSdk between the two, so
 * shared state from the first does not carry over. Config variations come from initWithConfig,
 * which sets one key to the given value.
 */
package com.oblelio.fusionsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.SDKquicksdkAdapter;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;
import com.quicksdk.Extend;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {

    /** An Activity whose assets lack the SDK's config, as an app that shipped none. */
    public static class NoConfigActivity extends Activity {
        /**
         * Returning the system assets makes opening the SDK config fail, as it would in an app
         * that shipped no config file.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void initLoadsConfigCreatesAdapterAndReportsPrivacyThenSuccess() {
        init(new FsInitParams());
        // The privacy check is reported through a function event before initSuccess, and nothing
        // else is reported.
        assertEquals(Arrays.asList("function CHECK_PRIVACY true", "initSuccess"), events.list);
        assertTrue(AdapterManager.getAdapter() instanceof SDKquicksdkAdapter);
        assertTrue(FusionSDK.getInstance().isSdkInitSucc());
    }

    @Test
    public void initErrorsReachTheListener() throws Exception {
        activity = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        init(new FsInitParams());
        // A missing config gives two failures in this order: the config message, then the adapter
        // message, both with code -1.
        assertEquals(Arrays.asList("initFailed 1 -1 找不到SDK配置,请检查assets文件下是否有配置文件!",
                "initFailed 1 -1 初始化SDK适配器失败"), events.list);

        setUpSdk();
        // An empty product_key makes the adapter's init fail with its own message.
        initWithConfig(new FsInitParams(), "product_key", "");
        assertEquals("initFailed 1 -1 product code or key is empty", waitFor("initFailed"));
        assertFalse(FusionSDK.getInstance().isSdkInitSucc());
    }

    @Test
    public void permissionsAreRequestedForChannelTypesZeroAnd1778ThenInit() {
        // Channel type 0 asks for phone state and storage together, and init waits for the answer.
        Extend.getInstance().setChannelType(0);
        FsInitParams params = new FsInitParams();
        params.isCheckPhoneStatePermission = true;
        init(params);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        assertFalse(events.list.contains("initSuccess"));
        // Forwarding an answer in which everything is granted lets init go on to initSuccess.
        FusionSDK.getInstance().onRequestPermissionsResult(FusionPermissionManagement2.REQUEST_CODE_PERMISSIONS, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(events.list.contains("initSuccess"));
    }

    @Test
    public void permissionBranches() throws Exception {
        // denied in the dialog: only the toast
        Extend.getInstance().setChannelType(1778);
        FsInitParams params = new FsInitParams();
        params.isCheckPhoneStatePermission = true;
        init(params);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Channel type 1778 asks only for storage, even though the phone state flag is set.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        FusionSDK.getInstance().onRequestPermissionsResult(FusionPermissionManagement2.REQUEST_CODE_PERMISSIONS, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未赋予相关权限, 可能不能正常游戏,请在手机设置中给予权限", ShadowToast.getTextOfLatestToast());
        assertFalse(events.list.contains("initSuccess"));

        // granted before: init at once, no request
        setUpSdk();
        Extend.getInstance().setChannelType(1778);
        // Granting the permission before init means checkPermissions finds nothing missing, so no
        // request is made.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        init(params);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(events.list.contains("initSuccess"));

        // other channel types ask for nothing
        setUpSdk();
        // The channel type is not set again for this scenario, so the same params with the phone
        // flag request nothing.
        init(params);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(events.list.contains("initSuccess"));
    }

    @Test
    public void buglyStartsWithTheAppChannelAndGivenId() {
        // Crash reporting replaces the default uncaught exception handler, so the old handler is
        // restored in finally for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Points crash uploads at the local machine, so none leave the test.
            CrashReport.setServerUrl("http://127.0.0.1:9/");
            FsInitParams params = new FsInitParams();
            params.isbugly = true;
            params.bugly_id = "bugly-test-id";
            init(params);
            assertEquals("bugly-test-id", CrashReport.getAppID());
            // The channel is FusionSDK, the sdk name and fs_app_id joined by "_", which gives
            // quicksdk and 1001 here.
            assertEquals("FusionSDK_quicksdk_1001", CrashReport.getAppChannel());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void activationReachesTheApiAboutFourSecondsAfterInit() {
        FsInitParams params = new FsInitParams();
        params.isSendActivation = true;
        init(params);
        String deviceId = DeviceIdUtil.getInstance().getDeviceId(activity);
        // Polls up to 300 rounds of about 20 ms, roughly six seconds, because activation is sent
        // only after a delay.
        for (int i = 0; i < 300 && api.getRequests("activation").isEmpty(); i++) {
            idle();
            sleep(20);
        }
        // The activation body carries the same device id that DeviceIdUtil returns.
        assertEquals(deviceId, api.getRequests("activation").get(0).get("device_id"));
    }

    @Test
    public void customUrlStopsActivationAndBtSwitchesUrl() throws Exception {
        FsInitParams params = new FsInitParams();
        params.isSendActivation = true;
        initWithConfig(params, "fs_sdk_url", api.getUrl() + "oversea");
        // A custom URL gains a trailing "/" so that action names can be appended, so api +
        // "oversea" becomes api + "oversea/".
        assertEquals(api.getUrl() + "oversea/", JyMiYue.FS_SDK_URL);
        // Waits past the roughly four-second delay, runs the queued work, then waits again so that
        // a late post would have had time to arrive.
        sleep(4500);
        idle();
        sleep(500);
        // Neither path got an activation, because a custom URL turns activation off.
        assertTrue(api.getRequests("activation").isEmpty());
        assertTrue(api.getRequests("oversea/activation").isEmpty());

        setUpSdk();
        // is_bt "true" switches the base URL to the bt path of the test server.
        initWithConfig(new FsInitParams(), "is_bt", "true");
        assertEquals(api.getUrl() + "bt/", JyMiYue.FS_SDK_URL);
    }

    @Test
    public void debugConfigShowsTheWarning() throws Exception {
        // is_debug "1" makes init show an alert whose message mentions debug mode.
        initWithConfig(new FsInitParams(), "is_debug", "1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("debug模式"));
    }

    @Test
    public void deviceIdIsRandomBasedAndSurvivesARestart() throws Exception {
        DeviceIdUtil.getInstance().init(activity);
        String id = DeviceIdUtil.getInstance().getDeviceId(activity);
        // The format is "fs3_4_" followed by 32 hex characters, the form of an MD5 digest.
        assertTrue(id, id.matches("fs3_4_[0-9a-f]{32}"));
        // Clearing the singleton by reflection has the effect of a restart, so the id must come
        // back from storage and not be generated again.
        setField(null, DeviceIdUtil.class, "_instance", null);
        DeviceIdUtil.getInstance().init(activity);
        assertEquals(id, DeviceIdUtil.getInstance().getDeviceId(activity));
        // a new process that asks before init
        setField(null, DeviceIdUtil.class, "_instance", null);
        // getDeviceId called without init still returns the stored id.
        assertEquals(id, DeviceIdUtil.getInstance().getDeviceId(activity));
    }
}
