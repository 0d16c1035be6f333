/*
 * Plays the game's side of the SDK. onCreate calls FusionSDK.init with a listener whose every
 * callback prints to standard output. Login starts from onInitSuccess, so it runs only after init
 * reports success, and onLoginSuccess sets the flag that ExampleRun polls. Every lifecycle and
 * result callback calls super first and then forwards the event to the FusionSDK singleton, so the
 * SDK sees the same events as the Activity.
 */
package com.oblelio.fusionsdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.constant.JyESupportFunctionName;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;

import java.util.Map;

/**
 * The game's part: init the SDK with a listener that prints each callback, log in once init
 * succeeds, and forward the Activity's lifecycle.
 */
public class GameActivity extends Activity {
    /**
     * Written from the listener and read by ExampleRun's polling loop, so volatile makes the write
     * visible there. Being static, it stays true across activity instances for the life of the
     * process.
     */
    static volatile boolean isLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three flags turn on the privacy page, the permission check and the activation post,
        // as FsInitParams' field comments give them. isbugly and bugly_id keep their Java defaults
        // of false and null.
        FsInitParams params = new FsInitParams();
        params.isCheckPrivacy = true;
        params.isCheckPhoneStatePermission = true;
        params.isSendActivation = true;
        params.channel_tag = "example";
        // BaseAdapter reports to the listener that FsLocalSaveHelper holds, so this listener hears
        // adapter results only once it has been stored there.
        FusionSDK.getInstance().init(this, params, new FsListener() {
            public void onInitSuccess() {
                System.out.println("FsListener.onInitSuccess");
                // The adapter class is picked from config sdk_name in AdapterManager, not from
                // this platform string.
                FusionSDK.getInstance().login(GameActivity.this, "quicksdk");
            }

            // BaseAdapter.afterInitSDKFailed passes 1 as code and the channel's own code as
            // subcode.
            public void onInitFailed(int code, int subcode, String msg) {
                System.out.println("FsListener.onInitFailed " + code + " " + subcode + " " + msg);
            }

            public void onLoginSuccess(String token, LoginUserInfo userInfo) {
                // The userInfo fields come from the login reply through optString, so missing keys
                // print as empty strings.
                System.out.println("FsListener.onLoginSuccess token=" + token + " fs_uid=" + userInfo.getFsUid() + " user=" + userInfo.getUserName());
                isLoggedIn = true;
            }

            // For an API rejection BaseAdapter sends status "fail", code 1, and the API's code as
            // subcode.
            public void onLoginFailed(String status, int code, int subcode, String msg) {
                System.out.println("FsListener.onLoginFailed " + status + " " + code + " " + subcode + " " + msg);
            }

            public void onExitSuccess() {
                System.out.println("FsListener.onExitSuccess");
            }

            public void onLogoutSuccess() {
                System.out.println("FsListener.onLogoutSuccess");
            }

            public void onLogoutFailed(int code, int subcode, String msg) {
                System.out.println("FsListener.onLogoutFailed " + code + " " + subcode + " " + msg);
            }

            public void onPaySuccess() {
                System.out.println("FsListener.onPaySuccess");
            }

            // BaseAdapter.afterPaySDKFailed passes PayManagement.FUSION_PAY_TYPE_SDK_SELF as code.
            public void onPayFailed(int code, int subcode, String msg) {
                System.out.println("FsListener.onPayFailed " + code + " " + subcode + " " + msg);
            }

            // onExtendResult comes in two overloads: one keyed by an int propId, one by a String
            // key.
            public void onExtendResult(int propId, String param) {
                System.out.println("FsListener.onExtendResult " + propId + " " + param);
            }

            public void onExtendResult(String key, String extendData) {
                System.out.println("FsListener.onExtendResult " + key + " " + extendData);
            }

            public void onCallFunctionResult(JyESupportFunctionName functionName, Map<String, Object> map) {
                System.out.println("FsListener.onCallFunctionResult " + functionName + " " + map);
            }
        });
    }

    /**
     * Each forward comes after super, so the SDK sees the Activity already in its new state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FusionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FusionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FusionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FusionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FusionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FusionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FusionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * ExampleRun calls this directly with FusionPermissionManagement2.REQUEST_CODE_PERMISSIONS.
     * Without the forward, the SDK would not learn the permission outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FusionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
