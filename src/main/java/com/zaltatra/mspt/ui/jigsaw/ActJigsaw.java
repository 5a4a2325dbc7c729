/*
 * Shows a remote list page in a WebView under a title bar. The title bar's back button steps back
 * through web history, and its right button opens ActDisclose. The static instance field lets
 * DiscloseTask reload this page after a successful submit. Page progress appears in the title
 * through ProgressWebChromeClient.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.ApiUrls;
import com.umeng.analytics.MobclickAgent;

/**
 * 拼图--爆料页面
 * 
 */
public class ActJigsaw extends Activity {
	final Activity activity = this;
	public static ActJigsaw instance = null;
	WebView webView = null;
	CustomProgressDialog progressDialog = null;
	private String jigsawUrl = null;

	 /**
	  * Back navigation never steps back from a page at this URL; both back paths close the
	  * activity instead.
	  */
	 String errorUrl = "file:///android_asset/error.html";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must come before setContentView, since window features cannot be requested once content
		 // is set.
		 getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.webview);
		instance = this;
        progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
		jigsawUrl = ApiUrls.tipOffListUrl();
		// Kept in a field so ProgressWebChromeClient can put it back when loading reaches 100%.
		title = "拼图";
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		Button btnDisclose = (Button) findViewById(R.id.btn_right);
		btnDisclose.setBackgroundResource(R.drawable.bg_btn_new);
		btnDisclose.setOnClickListener(clickListener);
		webView = (WebView) findViewById(R.id.webview);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With an empty URL nothing is loaded and the WebView stays blank.
		if (!StringUtils.isEmpty(jigsawUrl)) {
            webView.loadUrl(jigsawUrl);
		}
		webView.setWebViewClient(new JigsawWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this,titleView));
	}

	private View.OnClickListener clickListener = new JigsawClickListener(this);

	String title = null;
	protected void exitPage() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event)  
	    {  
	        if ((keyCode == KeyEvent.KEYCODE_BACK))  
	        {
	        // Same rule as the title-bar back button in JigsawClickListener; change the two
	        // together.
	        if(webView.canGoBack()&&!webView.getUrl().equals(errorUrl)) {  
	            webView.goBack(); // goBack()表示返回WebView的上一页面  
	        } else {  
	        	exitPage();
	        }  
	            // The back key is consumed whether the WebView went back or the page closed.
	            return true;  
	        }  
	        return false;
	    } 

	@Override
    protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
    protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// A newer ActJigsaw may already have replaced instance; clearing it only when it is this
		// one keeps that newer page reachable for DiscloseTask.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
