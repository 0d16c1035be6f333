/*
 * Splash screen built on the SDK's splash activity with a black background. When the splash stops,
 * it opens the game activity named by the FS_GAME_ACTIVITY_NAME manifest meta-data, or
 * org.cocos2dx.lua.AppActivity if that is absent, and then finishes itself.
 */
package com.oblelio.fusionsdk.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import com.oblelio.fusionsdk.util.JyLog;
import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override // 设置开屏背景颜色
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onSplashStop() {
        String gameActivityName = "org.cocos2dx.lua.AppActivity";
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key leaves the default activity name in place.
            String gameName = appInfo.metaData == null ? null : appInfo.metaData.getString("FS_GAME_ACTIVITY_NAME");
            if (gameName != null) {
                gameActivityName = gameName;
            }

            Intent intent = new Intent();
            // 这里填写Activity路径
            intent.setClassName(getApplicationContext(), gameActivityName);
            // NEW_TASK is set because the start goes through the application context rather than
            // this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {

            // A package lookup or start failure is only logged, together with the activity name
            // that was tried.
            JyLog.e("未找到对应游戏Activity类:" + gameActivityName, e);
        } finally {
            // Runs in every case, so the splash closes even when the game activity could not be
            // started.
            finish();
        }

    }
}
