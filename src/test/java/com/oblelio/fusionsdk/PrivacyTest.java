/*
 * Drives the privacy step that init runs when FsInitParams.isCheckPrivacy is set. Init opens a
 * privacy activity and holds back initSuccess until the page is confirmed: by a click, by a page
 * without content, or by a page that never loads. Robolectric builds each activity from the Intent
 * that init or the page started, views are found by tag, and page HTML goes straight to the
 * JavaScript interface the WebView registered. Confirmation is saved through FsLocalSaveHelper, so
 * a later init skips the activity. The platform tags mgame_quicksdk and wgame_quicksdk switch to a
 * single activity that asks for two confirmations in turn.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity2;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivitySingle;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyTest extends SdkTestBase {

    private FsInitParams privacyParams() {
        FsInitParams params = new FsInitParams();
        params.isCheckPrivacy = true;
        return params;
    }

    /** Init with no saved confirmation; returns the privacy activity that init opened. */
    private <T extends Activity> T openedPrivacy(Class<T> type) {
        init(privacyParams());
        // Init started the activity from the game activity, so that activity's shadow holds the
        // Intent, and building from it gives the privacy activity the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View view(Activity privacy, String tag) {
        return privacy.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** Hands the page text to the page's local_obj.showSource, as the WebView does when loaded. */
    private static void deliverPage(Activity privacy, String html) throws Exception {
        // "local_obj" is the name under which the WebView exposes the interface to page scripts.
        // The method is looked up on the object's runtime class, and setAccessible lets the call
        // through whatever that class's access is.
        Object js = shadowOf((WebView) view(privacy, "privacy_webview")).getJavascriptInterface("local_obj");
        Method showSource = js.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(js, html);
        // idle runs whatever showSource queued on the main looper before the caller's asserts.
        idle();
    }

    @Test
    public void confirmingTheChinesePageSavesItAndInitGoesOn() throws Exception {
        FusionPrivacyActivity privacy = openedPrivacy(FusionPrivacyActivity.class);
        // The content view stays hidden until a page arrives.
        assertEquals(View.GONE, view(privacy, "privacy_content").getVisibility());
        deliverPage(privacy, "<head><body>隐私政策正文</body></head>");
        assertEquals(View.VISIBLE, view(privacy, "privacy_content").getVisibility());
        assertEquals(View.GONE, view(privacy, "privacy_first_loading_btn").getVisibility());
        // Showing the page alone does not finish init; only the confirm click below does.
        assertTrue(events.list.isEmpty());

        view(privacy, "privacy_confirm_btn").performClick();
        assertTrue(privacy.isFinishing());
        assertTrue(FsLocalSaveHelper.getInstance().getIsPrivacyConfirm(activity));
        assertTrue(events.list.contains("initSuccess"));

        // Only the FusionSDK singleton is dropped and FsLocalSaveHelper is kept, so the second
        // init sees the saved confirmation, opens no activity and succeeds at once.
        setField(null, FusionSDK.class, "instance", null);
        events.list.clear();
        init(privacyParams());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(events.list.contains("initSuccess"));
    }

    @Test
    public void pagesWithoutContentConfirmByThemselves() throws Exception {
        for (String html : new String[]{"<head><body>无内容</body></head>", "<head><body>404 Not Found</body></head>"}) {
            // setUpSdk runs again for each page so each run starts from a fresh SDK and server.
            // The saved flag is then cleared by hand so the page must confirm anew.
            setUpSdk();
            FsLocalSaveHelper.getInstance().setIsPrivacyConfirm(activity, false);
            FusionPrivacyActivity privacy = openedPrivacy(FusionPrivacyActivity.class);
            // Both bodies, "无内容" and a 404 text, count as pages with nothing to confirm: the
            // activity finishes and init succeeds without a click.
            deliverPage(privacy, html);
            assertTrue(privacy.isFinishing());
            assertTrue(FsLocalSaveHelper.getInstance().getIsPrivacyConfirm(activity));
            assertTrue(events.list.contains("initSuccess"));
        }
    }

    @Test
    public void aLinkOpensThePageTitledByItsUrl() {
        FusionPrivacyActivity privacy = openedPrivacy(FusionPrivacyActivity.class);
        WebView webView = (WebView) view(privacy, "privacy_webview");
        // Returning true means the client handled the link itself, by starting
        // FusionPrivacyActivity2 for that URL, instead of loading it in place.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://demo.site-alpha.example/privacy/"));
        Intent intent = shadowOf(privacy).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(FusionPrivacyActivity2.class, intent).setup().get();
        // The second page's title is picked from its URL; this privacy URL gets "隐私保护政策".
        assertEquals("隐私保护政策", ((TextView) view(page, "privacy_title")).getText().toString());
        assertEquals("http://demo.site-alpha.example/privacy/", shadowOf((WebView) view(page, "privacy_webview")).getLastLoadedUrl());
        privacy.finish();
    }

    @Test
    public void aPageNotLoadedInFiveSecondsCountsAsConfirmed() {
        FusionPrivacyActivity privacy = openedPrivacy(FusionPrivacyActivity.class);
        // No page is delivered here, so only the load timeout can confirm. waitFor polls for up to
        // about ten seconds of real time.
        waitFor("initSuccess");
        assertTrue(privacy.isFinishing());
        assertTrue(FsLocalSaveHelper.getInstance().getIsPrivacyConfirm(activity));
    }

    @Test
    public void scrollingToTheEndIsTheBottomAtAFractionalScale() {
        // The overrides fix scale 2.75 and content height 1001, so the scaled content is 1001 ×
        // 2.75 = 2752.75 pixels tall.
        FusionPrivacyWebView webView = new FusionPrivacyWebView(activity) {
            @Override
            public float getScale() {
                return 2.75f;
            }

            @Override
            public int getContentHeight() {
                return 1001;
            }
        };
        // With top 0 the view is 750 high. Scrolling to 2002 puts its lower edge at 2752, under a
        // pixel short of 2752.75, and that must still count as the bottom.
        webView.setBottom(750);
        webView.scrollTo(0, 2002);
        assertTrue(webView.isScrollBottom);
        // At 1000 the lower edge is at 1750, far above the end.
        webView.scrollTo(0, 1000);
        assertFalse(webView.isScrollBottom);
    }

    @Test
    public void projectsStartingWithWOrMConfirmTwoPages() throws Exception {
        init(privacyParams());
        // With the default platform tag the two-page check is off.
        assertFalse(FusionPrivacyActivity.checkIsPrivacySingle(activity));
        config("platform_tag", "mgame_quicksdk");
        assertTrue(FusionPrivacyActivity.checkIsPrivacySingle(activity));
        config("platform_tag", "wgame_quicksdk");
        assertTrue(FusionPrivacyActivity.checkIsPrivacySingle(activity));

        FusionPrivacyActivitySingle single = Robolectric.buildActivity(FusionPrivacyActivitySingle.class).setup().get();
        WebView webView = (WebView) view(single, "privacy_webview");
        // The single activity first loads the contract page for the configured tag. The first
        // confirm switches to the privacy page without finishing; the second confirm finishes and
        // lets the waiting init succeed.
        assertEquals("http://wgame.site-alpha.example/contract/?platform=wgame_quicksdk", shadowOf(webView).getLastLoadedUrl());
        view(single, "privacy_confirm_btn").performClick();
        assertEquals("http://wgame.site-alpha.example/privacy/?platform=wgame_quicksdk", shadowOf(webView).getLastLoadedUrl());
        assertFalse(single.isFinishing());
        view(single, "privacy_confirm_btn").performClick();
        assertTrue(single.isFinishing());
        assertTrue(events.list.contains("initSuccess"));
    }
}
