/*
 * Shows a remote privacy-consent page in a WebView and records the user's answer. onCreate
 * inflates the layout, hides the consent content, loads the address from getUrl and starts a
 * 5-second timer. When a page finishes loading, injected JavaScript sends the page's HTML back
 * through the local_obj bridge to refreshHtmlContent. If that HTML has CJK characters, no 403/404
 * text and no 无内容 marker, the content is shown and the buttons decide. Otherwise, or if the timer
 * fires first, consent is recorded as given and the activity closes, always through
 * setIsPrivacyConfirm.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.constant.JyESupportFunctionName;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class FusionPrivacyActivity extends Activity implements View.OnClickListener {
	protected Activity _appActivity;
	/**
	 * Set to true only on the UI thread, by refreshHtmlContent, once a page with real content
	 * arrives. The timer thread reads it after 5 s to decide whether to confirm automatically.
	 */
	protected boolean _isPageLoaded = false;
	protected Button btnConfirm;
	protected Button btnRefuse;
	protected Button btnFirstLoading;

	protected RelativeLayout layout;
	protected RelativeLayout layoutTitle;
	protected TextView tvContent;
	protected TextView tvTitle;
	protected FusionPrivacyWebView wvContent;

	/**
	 * Returns true when the lowercased first letter of the project name is w or m, so a project
	 * starting with 'M' gives true. The project name must be non-empty, or substring throws.
	 */
	public static boolean checkIsPrivacySingle(Activity context) {
		// 检查是否需要隐私单独确认，根据项目名首字母进行判断
		FusionConfigHelper.getInstance().getPlatformTag(context);
		String projectName = FusionConfigHelper.getInstance().getProjectName();
        String firstLetter = projectName.substring(0, 1).toLowerCase();
        boolean isKKYou = firstLetter.startsWith("w");
        boolean isVanJoys = firstLetter.startsWith("m");
        return isKKYou || isVanJoys;
	}

	/**
	 * Stores the choice before notifying anyone. On confirm, it passes the stored init params and
	 * listener to FusionSDK.onPrivacyConfirm. On refusal, it reports isConfirm as the string
	 * "false" to the stored listener under CHECK_PRIVACY.
	 */
	protected void setIsPrivacyConfirm(boolean isConfirm) {
		FsLocalSaveHelper.getInstance().setIsPrivacyConfirm(_appActivity, isConfirm);
		if (isConfirm) {
			FusionSDK.getInstance().onPrivacyConfirm(_appActivity, FsLocalSaveHelper.getInstance().getFsInitParams(), FsLocalSaveHelper.getInstance().getFsListener());
		} else {
			FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
			HashMap<String, Object> privacyResult = new HashMap<String, Object>();
			privacyResult.put("isConfirm", "false");
			listener.onCallFunctionResult(JyESupportFunctionName.CHECK_PRIVACY, privacyResult);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the SDK's app activity, not this one, for the save and config helpers.
		_appActivity = FusionSDK.getInstance().getAppActivity();

		// 默认页面未加载完毕
		_isPageLoaded = false;

		View contentRootView = CustomResourceMgmt.getInstance(this).getLayout("jy_privacy_confirm_webview_layout");
		setContentView(contentRootView);

		// Views are found by tag, so the layout must carry each tag; a missing one gives null and
		// fails at the first use below.
		layout = (RelativeLayout) contentRootView.findViewWithTag("privacy_content");
		btnConfirm = (Button) contentRootView.findViewWithTag("privacy_confirm_btn");
		btnRefuse = (Button) contentRootView.findViewWithTag("privacy_refuse_btn");
		btnFirstLoading = (Button) contentRootView.findViewWithTag("privacy_first_loading_btn");
		layoutTitle = (RelativeLayout) contentRootView.findViewWithTag("privacy_title_layout");
		tvTitle = (TextView) contentRootView.findViewWithTag("privacy_title_tv");

		btnConfirm.setOnClickListener(this);
		btnRefuse.setOnClickListener(this);

		// 初始化页面UI
		layout.setVisibility(View.GONE);

		// 初始化网页
		wvContent = (FusionPrivacyWebView) contentRootView.findViewWithTag("privacy_webview");
		initWebView();

		// 设置加载超时检测
		setTimeOut();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// 监听点击按钮事件
		if (v == btnConfirm) {
			// Confirming closes the screen and notifies the SDK, but leaves the process running.
			finish();
			setIsPrivacyConfirm(true);
		} else if (btnRefuse == v) {
			// Refusal reports to the listener first, then closes and ends the whole process with
			// System.exit(0).
			setIsPrivacyConfirm(false);
			finish();
			System.exit(0);
		}
	}

	protected void initWebView() {
		wvContent.getSettings().setJavaScriptEnabled(true);
		// Exposes InJavaScriptLocalObj to page scripts as window.local_obj, which onPageFinished
		// below calls.
		wvContent.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		wvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 页面内链接在新页面中打开
				Intent intent = new Intent(FusionPrivacyActivity.this, FusionPrivacyActivity2.class);
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Wraps the html element's inner HTML in head tags and passes it to showSource.
				// This runs after every finished load, error pages included, and
				// refreshHtmlContent filters those out.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
		});
		wvContent.loadUrl(getUrl());
	}

	/**
	 * Called on the JavaScript bridge thread, so the view changes are posted with runOnUiThread.
	 */
	protected void refreshHtmlContent(final String html) {
		Log.i("网页内容", html);
		// 刷新网页内容
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean isConfirmHtml = true;
				// 刷新显示隐私政策
				if (isContainChinese(html) && !html.contains("403 ") && !html.contains("404 ")) {
					_isPageLoaded = true;
					// A valid page marked 无内容 has nothing to show, so it is treated as confirmed.
					// Because _isPageLoaded is already true, the timer will not confirm again.
					if (html.contains("无内容")) {
						isConfirmHtml = true;
					} else {
						isConfirmHtml = false;
						layout.setVisibility(View.VISIBLE);
						btnFirstLoading.setVisibility(View.GONE);
					}

				} else {
					isConfirmHtml = true;
				}

				// Every path except a displayed policy confirms and closes. A failed load leaves
				// _isPageLoaded false, but the timer's isFinishing check then skips a second
				// confirm.
				if (isConfirmHtml) {
					setIsPrivacyConfirm(isConfirmHtml);
					finish();
				}
			}
		});
	}

	/**
	 * Returns true at the first character in U+4E00–U+9FA5; the pattern is compiled again on each
	 * call.
	 */
	public boolean isContainChinese(String str) {

		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	@SuppressLint("DefaultLocale")
	protected String getUrl() {
		String platformTag = FusionConfigHelper.getInstance().getPlatformTag(_appActivity);
		String projectName = FusionConfigHelper.getInstance().getProjectName();

        // Default domain suffix; project names starting with b or z switch to the second suffix
        // below.
        String privacyUrlSuffix = ".site-alpha.example/gather/?platform=";

        // 通过项目名首字母判断使用那个域名
        String firstLetter = projectName.substring(0, 1).toLowerCase();
        boolean isVanJoys = firstLetter.startsWith("b") ||
            firstLetter.startsWith("z");
        if (isVanJoys) {
            privacyUrlSuffix = ".site-beta.example/gather/?platform=";
        }

        // Built from the lowercased project name, the suffix, the platform tag and type=android.
        // For example, project 'Bgame' gives host prefix 'bgame' with the second suffix.
        String url = "http://" + projectName.toLowerCase() + privacyUrlSuffix + platformTag + "&type=android";

		JyLog.i("------------------------------FusionPrivacyActivity url = " + url);
		return url;
	}

	/**
	 * A background thread sleeps 5000 ms and, if no page was marked loaded, confirms on the UI
	 * thread. The isFinishing check skips this when a button or refreshHtmlContent has already
	 * closed the activity.
	 */
	protected void setTimeOut() {
		// 设置时间监听,5000ms后检测是否网页加载成功，如果未成功则如无内容页面一样确认并关闭页面
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					if (!_isPageLoaded) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									setIsPrivacyConfirm(true);
									finish();
								}
							}
						});

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			refreshHtmlContent(html);
		}
	}
}
