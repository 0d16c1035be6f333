/*
 * Runs one launch of the game end to end under Robolectric and plays the user through it. It first
 * points JyMiYue.FS_SDK_URL at an FsApiStubServer and writes the game activity's class name into
 * the app's metadata. Then it opens SplashActivity and takes the activities each step starts from
 * Robolectric's shadows, in the order they were started. Along the way it answers the privacy page
 * and the permission prompt by hand. The main looper is idled at each step so that work the SDK
 * posts or delays runs before the next check. A final polling loop waits for the login flag and an
 * activation request at the server before it stops the server.
 */
package com.oblelio.fusionsdk.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.oblelio.fusionsdk.adapter.SplashActivity;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.stub.FsApiStubServer;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity;
import com.quicksdk.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric as the host device: the launcher opens SplashActivity, the splash opens the game's
 * GameActivity, and a user confirms privacy and allows the permissions. The fusion API is the
 * stand-in on 127.0.0.1. Run: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out; // the SDK's and the channel stand-in's log lines
        // The server is started before anything else so its URL can replace JyMiYue.FS_SDK_URL
        // before any SDK code reads that field.
        FsApiStubServer api = FsApiStubServer.start(0, null);
        JyMiYue.FS_SDK_URL = api.getUrl();
        System.out.println("fusion API stand-in at " + api.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        // the game's manifest names its activity
        Bundle metaData = new Bundle();
        // Robolectric's mutable PackageInfo is edited in place, so later lookups of this package's
        // metadata find FS_GAME_ACTIVITY_NAME.
        metaData.putString("FS_GAME_ACTIVITY_NAME", GameActivity.class.getName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // the account the user will enter in the channel's login
        User.getInstance().setEnteredAccount("10086", "player1", "channel-token-10086");

        // setup() drives SplashActivity through create, start and resume. The two seconds of idle
        // then let its posted and delayed main-thread work run.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity removes and returns the oldest started intent. If the splash
        // started nothing it returns null, and the next line throws.
        Intent gameIntent = shadowOf(app).getNextStartedActivity();
        System.out.println("splash opened the game activity: " + gameIntent.getComponent().getClassName());
        // The game activity is built from the splash's own intent, so any extras the splash put in
        // it are kept.
        Activity game = Robolectric.buildActivity(GameActivity.class, gameIntent).setup().get();

        // The game's first started activity is taken to be the privacy page. The cast below fails
        // with ClassCastException if it is anything else.
        Intent privacyIntent = shadowOf(game).getNextStartedActivity();
        FusionPrivacyActivity privacy = (FusionPrivacyActivity) Robolectric.buildActivity(
                FusionPrivacyActivity.class, privacyIntent).setup().get();
        // The WebView and the confirm button are found by view tag. The JavaScript object
        // registered as "local_obj" comes from the WebView shadow, so the page callback can be
        // called without loading any HTML.
        WebView webView = (WebView) privacy.getWindow().getDecorView().findViewWithTag("privacy_webview");
        Object jsObject = shadowOf(webView).getJavascriptInterface("local_obj");
        Method showSource = jsObject.getClass().getMethod("showSource", String.class);
        // The method is public, but its class may not be. setAccessible keeps invoke from throwing
        // IllegalAccessException in that case.
        showSource.setAccessible(true);
        showSource.invoke(jsObject, "<head><body>用户协议与隐私政策 ...</body></head>");
        // Runs whatever showSource posted to the main thread before the confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("user confirmed the privacy page");
        privacy.getWindow().getDecorView().findViewWithTag("privacy_confirm_btn").performClick();

        // The requested permissions are read back and all granted in the application shadow. The
        // result is then delivered to the activity directly, because Robolectric does not answer a
        // permission request by itself.
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        System.out.println("user allowed the permissions");
        game.onRequestPermissionsResult(FusionPermissionManagement2.REQUEST_CODE_PERMISSIONS, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Polls for at most 100 rounds, about ten seconds in all. Each round idles the looper for
        // 100 ms so posted callbacks such as onLoginSuccess run. The real sleep gives background
        // threads, such as ActivationHelper's request thread, time to reach the server. The loop
        // ends early once isLoggedIn is true and an activation request is recorded. Otherwise it
        // falls through and prints whatever arrived.
        for (int i = 0; i < 100 && (!GameActivity.isLoggedIn || api.getRequests("activation").isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("the API stand-in received: login " + api.getRequests("login").size()
                + ", activation " + api.getRequests("activation"));
        api.stop();
    }
}
