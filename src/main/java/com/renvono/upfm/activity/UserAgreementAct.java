/*
 * Shows the user agreement, an HTML asset bundled with the app and loaded into a WebView, under a
 * top bar that has only a back button and a title; UserAgreementBarListener handles the bar's
 * events.
 */
package com.renvono.upfm.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvono.upfm.R;
import com.renvono.upfm.widget.TopBar;

/**
 * 用户协议
 * */
public class UserAgreementAct extends BaseActivity {
	
	private TopBar topBar;
	private WebView webView;
	
	/**初始化视图控件**/
	private void initViews(){
		topBar = (TopBar) findViewById(R.id.act_user_agreement_topbar);
		webView = (WebView) findViewById(R.id.act_user_agreement_wv);
		
		topBar.setAudioBtnVisible(false);
		topBar.setBackBtnVisible(true);
		topBar.setSearchBoxVisible(false);
		topBar.setTitleTvVisible(true);
		topBar.setTitle(getResources().getString(R.string.title_user_agreement));
		topBar.setEventListener(new UserAgreementBarListener(this));
		
		// Overview mode with a wide viewport fits the page to the screen width, the single-column
		// layout reflows text, and background color 0 makes the WebView transparent so the layout
		// background shows through.
		WebSettings wbst = webView.getSettings();
		wbst.setLoadWithOverviewMode(true);
		wbst.setUseWideViewPort(true);
		webView.setBackgroundColor(0);
		wbst.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl("file:///android_asset/user_agreement.htm");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_agreement);
		initViews();
	}

}
