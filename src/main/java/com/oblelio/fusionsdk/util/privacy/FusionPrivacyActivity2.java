/*
 * Shows one linked page, opened from FusionPrivacyActivity with the link in the url extra, and
 * closes when confirm is tapped. initWebView sets the title from the link and keeps any further
 * taps inside the same WebView.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;

public class FusionPrivacyActivity2 extends Activity implements View.OnClickListener {
	private FusionPrivacyWebView wvContent;
	private TextView tvTitle;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentRootView = CustomResourceMgmt.getInstance(this).getLayout("jy_privacy_confirm_webview_layout2");
		super.setContentView(contentRootView);

		tvTitle = (TextView) contentRootView.findViewWithTag("privacy_title");
		btnConfirm = (Button) contentRootView.findViewWithTag("privacy_confirm_btn");
		btnConfirm.setOnClickListener(this);

		wvContent = (FusionPrivacyWebView) contentRootView.findViewWithTag("privacy_webview");
		initWebView();
	}

	private void initWebView() {
		wvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the tapped link in place and returns true so the system does not handle
				// it. FusionPrivacyActivity instead opens a new activity for each link.
				view.loadUrl(url);
				return true;
			}
		});

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// 'contract' is tested before 'privacy', so a link with both gets the user-agreement
		// title; a link with neither keeps the layout's title. A missing url extra makes url null,
		// and this line throws.
		if (url.contains("contract")) {
			tvTitle.setText("用户协议");
		} else if (url.contains("privacy")) {
			tvTitle.setText("隐私保护政策");
		}

		wvContent.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// 监听点击按钮事件
		if (v == btnConfirm) {
			finish();
		}
	}
}
