/*
 * Two-step form of the consent screen for project names starting with w or m, the same test as
 * checkIsPrivacySingle. It first loads a user-agreement page; the first confirm tap swaps in the
 * privacy-policy page with a new title and colours, and the second tap records consent. Loading,
 * the HTML check and the timeout come from FusionPrivacyActivity, with getUrl overridden to choose
 * the agreement page.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

public class FusionPrivacyActivitySingle extends FusionPrivacyActivity implements View.OnClickListener {
	/**
	 * Counts confirm taps; only the exact value 2 confirms, so the first tap goes to
	 * checkSinglePrivacy.
	 */
	private int confirmNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvTitle.setText("用户协议");
	}

	@Override
	public void onClick(View v) {
		// 监听点击按钮事件
		if (v == btnConfirm) {
			confirmNum++;
			if (confirmNum == 2) {
				finish();
				setIsPrivacyConfirm(true);
			} else {
				checkSinglePrivacy();
			}

		} else if (btnRefuse == v) {
			setIsPrivacyConfirm(false);
			finish();
			System.exit(0);
		}
	}

	private void checkSinglePrivacy() {
		tvTitle.setText("隐私条款");
		layoutTitle.setBackgroundColor(Color.parseColor("#ffcc66"));
		btnConfirm.setBackgroundColor(Color.parseColor("#ffcc66"));
		// Loading the policy page fires onPageFinished again. refreshHtmlContent then re-checks
		// the new page and may confirm and close by itself if that page lacks valid content.
		wvContent.loadUrl(getSinglePrivacyUrl());
	}

	/**
	 * Uses the same first-letter test as getUrl, with w checked before m; any other letter returns
	 * an empty string.
	 */
	protected String getSinglePrivacyUrl() {
		String platformTag = FusionConfigHelper.getInstance().getPlatformTag(_appActivity);
		String projectName = FusionConfigHelper.getInstance().getProjectName();
        String firstLetter = projectName.substring(0, 1).toLowerCase();
        boolean isKKYou = firstLetter.startsWith("w");
        boolean isVanJoys = firstLetter.startsWith("m");
        String url = "";
        if (isKKYou) {
        	url = "http://" + projectName.toLowerCase() + ".site-alpha.example/privacy/?platform=" + platformTag;
            JyLog.i("------------------------------FusionPrivacyActivitySingle getSinglePrivacyUrl = " + url);
        } else if (isVanJoys) {
        	url = "http://" + projectName.toLowerCase() + ".site-alpha.example/privacy-policy.php?platform=" + platformTag;
        	JyLog.i("------------------------------FusionPrivacyActivitySingle getSinglePrivacyUrl = " + url);
        }
        return url;
	}

	@Override
	@SuppressLint("DefaultLocale")
	protected String getUrl() {
		String platformTag = FusionConfigHelper.getInstance().getPlatformTag(_appActivity);
		String projectName = FusionConfigHelper.getInstance().getProjectName();
        String firstLetter = projectName.substring(0, 1).toLowerCase();
        boolean isKKYou = firstLetter.startsWith("w");
        boolean isVanJoys = firstLetter.startsWith("m");
        String url = "";
        if (isKKYou) {
        	url = "http://" + projectName.toLowerCase() + ".site-alpha.example/contract/?platform=" + platformTag;
            JyLog.i("------------------------------FusionPrivacyActivitySingle getUrl = " + url);
        } else if (isVanJoys) {
        	url = "http://" + projectName.toLowerCase() + ".site-alpha.example/contract.php?platform=" + platformTag;
        	JyLog.i("------------------------------FusionPrivacyActivitySingle getUrl = " + url);
        } else {
        	url = super.getUrl();
        }
        return url;
	}
}
