/*
 * Drives FusionSDK through login, logout, role submission, float view, exit, lifecycle and query
 * calls against the QuickSDK adapter. Each test checks the events the SDK reports, the requests
 * the api recorder received and the lines written to the log. Login answers arrive asynchronously,
 * so tests poll with idle and sleep until the expected events appear. State set through Extend,
 * such as the channel type and the supported functions, decides which branch the SDK takes.
 */
package com.oblelio.fusionsdk;

import android.content.Intent;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.constant.JyESupportFunctionName;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.listener.FsOverseaListener;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AccountTest extends SdkTestBase {

    /**
     * Counts exact matches only, so an event with extra text, such as "loginFailed 1 ...", is not
     * counted as "loginFailed".
     */
    private int count(String event) {
        int n = 0;
        for (String e : events.list) {
            n += e.equals(event) ? 1 : 0;
        }
        return n;
    }

    private void waitForCount(String event, int n) {
        // Runs up to 500 rounds of about 20 ms each, roughly ten seconds in all. Each round lets
        // queued main-looper work run before counting again.
        for (int i = 0; i < 500 && count(event) < n; i++) {
            idle();
            sleep(20);
        }
        // Asserts the exact count, so too many events fail just as too few do. The full event list
        // is the failure message.
        assertEquals(events.list.toString(), n, count(event));
    }

    /**
     * Sets only the fields these tests read back. The empty family name is what turns into the
     * channel's placeholder party name below.
     */
    private GameRoleInfo role(int dataType) {
        GameRoleInfo role = new GameRoleInfo();
        role.setDataType(dataType);
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setFamilyName("");
        return role;
    }

    @Test
    public void loginIsVerifiedByTheApi() {
        loginAfterInit();
        // With the default channel type, the uid sent to the API carries a "5_" prefix. Channel
        // type 9 in loginBranches keeps the bare uid.
        assertEquals("5_10086", api.getRequests("login").get(0).get("uid"));
        // The token handed to the game is 32 lowercase hex characters, the length of an MD5
        // digest.
        assertTrue(events.token.matches("[0-9a-f]{32}"));
        // The fusion uid is fs_app_id 1001 joined by "_" to the uid that was sent for
        // verification.
        assertEquals("1001_5_10086", events.user.getFsUid());
        assertEquals("5_10086", FusionSDK.getInstance().queryUserInfo().getUid());
    }

    @Test
    public void loginBranches() throws Exception {
        // listed channel types keep the channel's UID as it is
        Extend.getInstance().setChannelType(9);
        loginAfterInit();
        assertEquals("10086", api.getRequests("login").get(0).get("uid"));

        // the API refuses an account without a channel token
        setUpSdk();
        User.getInstance().setEnteredAccount("10086", "player", "");
        init(new FsInitParams());
        FusionSDK.getInstance().login(activity, "qq");
        // Compared as one string, so any change to the message or code breaks this test.
        assertEquals("loginFailed 1 1001 账号验证失败", waitFor("loginFailed"));
    }

    @Test
    public void loginBeforeInitIsParkedAndReplayedAfterAutoInit() {
        FsInitParams params = new FsInitParams();
        params.isCheckPrivacy = true;
        init(params);
        // Privacy checking is on and init has not finished, so the login is parked. A toast
        // appears, nothing is reported yet, and the login runs once init ends.
        FusionSDK.getInstance().loginWithAutoInit(activity, "qq", true);
        assertEquals("正在初始化,请稍候登录...", ShadowToast.getTextOfLatestToast());
        assertTrue(events.list.isEmpty());
        waitFor("loginSuccess");
        // The order in events.list shows that init finished before the parked login was run again.
        assertTrue(events.list.indexOf("initSuccess") < events.list.indexOf("loginSuccess"));
    }

    @Test
    public void logoutReportsOnlyOnceARoleIsInTheGame() {
        loginAfterInit();
        FusionSDK.getInstance().logout(activity);
        // Before any role is submitted, logout reports nothing and a fresh login follows, so
        // loginSuccess reaches 2.
        waitForCount("loginSuccess", 2);
        assertEquals(0, count("logoutSuccess"));

        // Data type 2 marks a role as in the game. Only after that does logout report, and it
        // leaves the local save in logout state.
        FusionSDK.getInstance().submitGameRoleInfo(activity, role(2));
        FusionSDK.getInstance().logout(activity);
        assertEquals(1, count("logoutSuccess"));
        assertTrue(FusionSDK.getInstance().getLocalSave().isLogoutState());
    }

    @Test
    public void loginAfterLogoutSwitchesThroughFunction107WhenSupported() {
        loginAfterInit();
        FusionSDK.getInstance().submitGameRoleInfo(activity, role(2));
        FusionSDK.getInstance().logout(activity);
        // With function 107 supported, the next login goes through that channel function, and it
        // counts as a second logout report.
        Extend.getInstance().setSupportedFunctions(107);
        FusionSDK.getInstance().login(activity, "qq");
        assertTrue(logged("QuickSDK", "Extend.callFunction 107"));
        assertEquals(2, count("logoutSuccess"));

        // With no supported functions, login falls back to a normal login, which gives a second
        // loginSuccess.
        Extend.getInstance().setSupportedFunctions();
        FusionSDK.getInstance().login(activity, "qq");
        waitForCount("loginSuccess", 2);
    }

    @Test
    public void roleInfoIsMappedForTheChannel() throws Exception {
        init(new FsInitParams());
        GameRoleInfo created = role(1);
        // Friends go in as plain ids and reach the channel as objects with a roleid field.
        created.setFriendList(new JSONArray().put("f1").put("f2"));
        FusionSDK.getInstance().submitGameRoleInfo(activity, created);
        // submitGameRoleInfo writes the game name back into the role it was given.
        assertEquals("FusionSDK", created.getGameName());
        com.quicksdk.entity.GameRoleInfo channelRole = User.getInstance().getGameRoleInfo();
        assertTrue(User.getInstance().isCreateRole());
        assertEquals("无", channelRole.getPartyName());
        JSONArray friends = new JSONArray(channelRole.getFriendlist());
        assertEquals("f2", friends.getJSONObject(1).getString("roleid"));
        assertTrue(logged("FusionSDK", "ThirdSdkUtil statCreateRole roleID = r1"));

        // Data type 3 is not a creation: the create flag is cleared, the login statistic fires,
        // and the missing friend list becomes the placeholder.
        GameRoleInfo levelUp = role(3);
        levelUp.setFamilyName("guild");
        FusionSDK.getInstance().submitGameRoleInfo(activity, levelUp);
        channelRole = User.getInstance().getGameRoleInfo();
        assertFalse(User.getInstance().isCreateRole());
        assertEquals("guild", channelRole.getPartyName());
        assertEquals("无", channelRole.getFriendlist());
        assertTrue(logged("FusionSDK", "ThirdSdkUtil statLoginRole roleID = r1"));
    }

    @Test
    public void floatViewCallsOnlySupportedFunctions() {
        init(new FsInitParams());
        Extend.getInstance().setSupportedFunctions(103);
        // Only function 103 is supported, so showing the float view logs that call, and hiding it
        // logs no 104 call.
        FusionSDK.getInstance().showFloatView(activity, true);
        FusionSDK.getInstance().showFloatView(activity, false);
        assertTrue(logged("QuickSDK", "Extend.callFunction 103"));
        assertFalse(logged("QuickSDK", "Extend.callFunction 104"));
    }

    @Test
    public void exitReportsAndExitDialogIsTheChannels() {
        init(new FsInitParams());
        // exit reports exitSuccess at once. Whether the exit dialog shows follows the channel's
        // own flag.
        FusionSDK.getInstance().exit(activity);
        assertTrue(events.list.contains("exitSuccess"));
        assertFalse(FusionSDK.getInstance().isShowExitDialog());
        QuickSDK.getInstance().setShowExitDialog(true);
        assertTrue(FusionSDK.getInstance().isShowExitDialog());
    }

    @Test
    public void lifecycleReachesTheChannel() {
        init(new FsInitParams());
        FusionSDK sdk = FusionSDK.getInstance();
        sdk.onStart(activity);
        sdk.onRestart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onDestroy(activity);
        sdk.onNewIntent(new Intent("game.intent"));
        sdk.onActivityResult(activity, 7, 1, null);
        // Each lifecycle call must appear as a "Sdk." line under the QuickSDK tag;
        // onActivityResult also carries its request code.
        for (String call : new String[]{"onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onNewIntent", "onActivityResult requestCode=7"}) {
            assertTrue(call, logged("QuickSDK", "Sdk." + call));
        }
    }

    @Test
    public void queriesAnswerDefaultsBeforeInitAndTheAdapterAfter() {
        FusionSDK sdk = FusionSDK.getInstance();
        // Before init, these queries return null or false instead of throwing.
        assertNull(sdk.getSdkName());
        assertFalse(sdk.isSdkInitSucc());
        assertFalse(sdk.checkNeedLoginView());
        assertNull(sdk.getExtrasConfig("fs_app_id"));
        assertNull(sdk.queryUserInfo());

        init(new FsInitParams());
        // After init, config values come from the loaded file, such as fs_app_id 1001, and the
        // QuickSDK adapter answers the capability queries.
        assertEquals("2.5", FusionSDK.getVersion());
        assertEquals("quicksdk", sdk.getSdkName());
        assertTrue(sdk.isSdkInitSucc());
        assertTrue(sdk.checkNeedLoginView());
        assertEquals("1001", sdk.getExtrasConfig("fs_app_id"));
        assertNull(sdk.getFsExtInfo());
        assertFalse(sdk.getIsNotch());
        assertFalse(sdk.isSupportMethod("anything"));
        // With this adapter, callFunction returns null for a known name and for an unknown one
        // alike.
        assertNull(sdk.callFunction(activity, JyESupportFunctionName.CHECK_PRIVACY, "", null));
        assertNull(sdk.callFunction(activity, "anything", ""));
        assertFalse(sdk.getIsCardVerify());
        assertEquals(0, sdk.getCardVerifyAge());
        assertFalse(sdk.isShowUserCenter());
        sdk.showUserCenter(activity, true);
        sdk.setIsLandScape(true);
        // setIsLandScape is passed on to the adapter and is not kept in FusionSDK.
        assertTrue(((BaseAdapter) AdapterManager.getAdapter()).isLandScape());
        FsOverseaListener oversea = new FsOverseaListener() {
        };
        // The listener is kept in the local save exactly as given, which assertSame checks by
        // identity.
        sdk.setFsOverseaListener(oversea);
        assertSame(oversea, sdk.getLocalSave().getFsOverseaListener());
    }
}
