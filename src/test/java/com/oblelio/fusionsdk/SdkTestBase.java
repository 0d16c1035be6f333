/*
 * Sets up every SDK test under Robolectric. Before each test, setUpSdk empties the static instance
 * fields of the SDK and quicksdk singletons so the next getInstance call builds a fresh object. It
 * also starts FsApiStubServer on a free port, points the JyMiYue URLs at it, builds a plain
 * Activity and enters a channel account. Tests then call init or loginAfterInit and block in
 * waitFor, which turns the main looper and scans the text the Events listener records. stopApi
 * shuts the server after each test.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.os.Looper;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.constant.JyESupportFunctionName;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.ActivationHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.stub.FsApiStubServer;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game Activity, a fresh SDK (its singletons and the channel stand-in's cleared), the API
 * stand-in on 127.0.0.1, and a listener that records each callback as text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * startApi replaces this server, and the SDK's URL constants always point at the current one.
     */
    protected FsApiStubServer api;
    protected Activity activity;
    /**
     * One listener lasts the whole test. setUpSdk clears it, and tests clear it again before each
     * step they wait on.
     */
    protected final Events events = new Events();

    @Before
    public void setUpSdk() throws Exception {
        Class<?>[] singletons = {FusionSDK.class, FsLocalSaveHelper.class, FusionConfigHelper.class, JyApiManager.class,
                DeviceIdUtil.class, ActivationHelper.class, QuickSDK.class, Sdk.class, User.class, Payment.class, Extend.class};
        for (Class<?> c : singletons) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose declared type is exactly the class are cleared, which
                // catches the instance field and leaves other static state alone.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    setField(null, c, f.getName(), null);
                }
            }
        }
        // AdapterManager's field has a different type, so it is cleared by name, as is the
        // permission callback below.
        setField(null, AdapterManager.class, "_adapter", null);
        events.list.clear();
        setField(null, FusionPermissionManagement2.class, "mCallback", null);
        // A null key starts the server without an AES key. PayTest passes a key to get encrypted
        // pay arguments.
        startApi(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Account 10086 and channel type 5 are the values PayTest expects inside the qitian
        // extras.
        User.getInstance().setEnteredAccount("10086", "player", "channel-token");
        Extend.getInstance().setChannelType(5);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    protected void startApi(String aesKey) throws Exception {
        // Stopping the running server first lets a test switch keys partway through, as PayTest
        // does, without leaving the old server open.
        if (api != null) {
            api.stop();
        }
        // Port 0 asks for a free port. Both URL constants are static, so a test that changes them
        // is undone by the next setUpSdk.
        api = FsApiStubServer.start(0, aesKey);
        JyMiYue.FS_SDK_URL = api.getUrl();
        JyMiYue.FS_SDK_URL_BT = api.getUrl() + "bt/";
    }

    /**
     * A null target sets a static field.
     */
    protected static void setField(Object target, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Sets a value in the loaded config, as if fusionsdk_config.json held it.
     */
    @SuppressWarnings("unchecked")
    protected static void config(String key, String value) throws Exception {
        // Writes straight into the map held by the current FusionConfigHelper. setUpSdk drops that
        // helper, so a value lasts for one test.
        Field f = FusionConfigHelper.class.getDeclaredField("mConfig");
        f.setAccessible(true);
        ((Map<String, String>) f.get(FusionConfigHelper.getInstance())).put(key, value);
    }

    protected void init(FsInitParams params) {
        FusionSDK.getInstance().init(activity, params, events);
    }

    /**
     * Init waits on the privacy activity, the config gets the values, then privacy is confirmed.
     */
    protected void initWithConfig(FsInitParams params, String... keyValues) throws Exception {
        // Forcing the privacy check makes init stop at the privacy activity, so the config writes
        // land before onPrivacyConfirm runs the rest of init.
        params.isCheckPrivacy = true;
        init(params);
        // Arguments come in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            config(keyValues[i], keyValues[i + 1]);
        }
        FusionSDK.getInstance().onPrivacyConfirm(activity, params, events);
    }

    protected void loginAfterInit() {
        init(new FsInitParams());
        // Logs in with type "qq" and blocks until loginSuccess, so events.token holds the token
        // afterwards.
        FusionSDK.getInstance().login(activity, "qq");
        waitFor("loginSuccess");
    }

    protected static void idle() {
        // Runs every task due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the UI thread's queue until a callback starting with prefix arrives; returns it.
     */
    protected String waitFor(String prefix) {
        // Up to 500 rounds of idle plus a 20 ms sleep, about ten seconds of real time, lets work
        // on other threads post its callbacks. The whole list is scanned each round, so an older
        // matching event returns at once.
        for (int i = 0; i < 500; i++) {
            idle();
            for (String e : events.list) {
                if (e.startsWith(prefix)) {
                    return e;
                }
            }
            sleep(20);
        }
        // fail throws, so the return below is never reached.
        fail("no " + prefix + " in " + events.list);
        return null;
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interrupt into an unchecked exception so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    protected static boolean logged(String tag, String text) {
        // True when any log line under the tag contains the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static class Events implements FsListener {
        /**
         * A copy-on-write list lets callbacks from background threads add entries while waitFor
         * iterates.
         */
        public final List<String> list = new CopyOnWriteArrayList<String>();
        public String token;
        public LoginUserInfo user;

        public void onInitSuccess() {
            list.add("initSuccess");
        }

        public void onInitFailed(int code, int subcode, String msg) {
            list.add("initFailed " + code + " " + subcode + " " + msg);
        }

        /**
         * Keeps the token and user so tests can compare them with what later requests send.
         */
        public void onLoginSuccess(String token, LoginUserInfo userInfo) {
            this.token = token;
            this.user = userInfo;
            list.add("loginSuccess");
        }

        public void onLoginFailed(String status, int code, int subcode, String msg) {
            list.add("loginFailed " + code + " " + subcode + " " + msg);
        }

        public void onExitSuccess() {
            list.add("exitSuccess");
        }

        public void onLogoutSuccess() {
            list.add("logoutSuccess");
        }

        public void onLogoutFailed(int code, int subcode, String msg) {
            list.add("logoutFailed " + code + " " + subcode + " " + msg);
        }

        public void onPaySuccess() {
            list.add("paySuccess");
        }

        public void onPayFailed(int code, int subcode, String msg) {
            list.add("payFailed " + code + " " + subcode + " " + msg);
        }

        public void onExtendResult(int propId, String param) {
            list.add("extend " + propId);
        }

        public void onExtendResult(String key, String extendData) {
            list.add("extend " + key);
        }

        public void onCallFunctionResult(JyESupportFunctionName functionName, Map<String, Object> map) {
            // Records only the isConfirm value of the result map.
            list.add("function " + functionName + " " + map.get("isConfirm"));
        }
    }
}
