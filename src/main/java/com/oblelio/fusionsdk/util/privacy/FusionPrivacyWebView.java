/*
 * A WebView that rechecks on every scroll whether the bottom of the content is visible and keeps
 * the answer in the public isScrollBottom flag.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.oblelio.fusionsdk.util.JyLog;

public class FusionPrivacyWebView extends WebView {
	public boolean isScrollBottom = false;

	/**
	 * Only this constructor sets the cache mode. Views inflated from a layout go through the
	 * attribute constructors, which keep the default settings.
	 */
	public FusionPrivacyWebView(Context context) {
		super(context);
		WebSettings webSettings = getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	public FusionPrivacyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FusionPrivacyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Scales the content height to view pixels so it can be compared with the visible height
		// plus the scroll offset.
		float webViewContentHeight = getContentHeight() * getScale();// 网页内容的高度
		float webViewCurrentHeight = (getHeight() + getScrollY());// 当前webview的高度
		// A gap under 1 px counts as the bottom. For example, content 1000 × scale 2 = 2000 with
		// height 800 + scroll 1200 gives true; scroll 1199 leaves a 1 px gap and false.
		if (Math.abs(webViewContentHeight - webViewCurrentHeight) < 1) {
			JyLog.i("----------------FusionPrivacyWebView bottom");
			isScrollBottom = true;
		} else {
			isScrollBottom = false;
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
