/*
 * Shows the user's coupon page in a WebView, loaded from a URL made of the storage root directory,
 * a fixed path and the current user id, under a fixed title label. The back button and the
 * exchange button both share one click listener that receives this activity. The hardware back key
 * steps back through the WebView history and only closes the screen once none is left. A static
 * reference to the live instance is kept from onCreate until that same instance is destroyed.
 */
package com.zaltatra.mspt.ui.coupon;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.ui.auth.ActAuthBase;

public class ActCoupon extends ActAuthBase {

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared at destroy.
     */
    public static ActCoupon instance = null;
    WebView webView = null;
    
    private CustomProgressDialog progressDialog = null;

    String url = null;
    String title = null;
    @Override
    public final void finishWithAnim() {
	this.finish();    
	overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Window features have to be requested before setContentView, or Android throws at runtime.
	this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
	this.setContentView(R.layout.activity_coupon);
	instance = this;

	// 自定义进度对话框
	progressDialog = new CustomProgressDialog(this, getString(R.string.label_loading_content));

	String couponUrl = StoragePaths.getRootDir() + "/mspt/coupon/mycoupon";
	// The user id from AppPrefs goes in as the uid query parameter, so the page depends on who is
	// signed in.
	url = couponUrl + "?uid=" + AppPrefs.getUserIdStr();
	title = "我的红包";
	final TextView labelText = (TextView) findViewById(R.id.coupon_label);
	labelText.setText(title);

	View viewBack = findViewById(R.id.weibo_backbutton);
	viewBack.setOnClickListener(clickListener);

	Button descBtn = (Button) findViewById(R.id.coupon_desc);
	descBtn.setText("兑换");
	descBtn.setBackgroundDrawable(null);
	descBtn.setOnClickListener(clickListener);
	    
	webView = (WebView) findViewById(R.id.common_content);
	WebSettings webSettings = webView.getSettings();
	webSettings.setJavaScriptEnabled(true);
	if (!StringUtils.isEmpty(url)) {
	    webView.loadUrl(url);
	}
	webView.setWebViewClient(new CouponWebViewClient(this));
	webView.setWebChromeClient(new CouponWebChromeClient(this, labelText));    
    }

    private View.OnClickListener clickListener = new ClickListener(this);
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is consumed in both branches. Any other key returns false without reaching the
	// superclass handler.
	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    if (webView.canGoBack()) {
		webView.goBack();
	    } else {
		finishWithAnim();
	    }
	    return true;
	}
	return false;
    }

    @Override
    protected void onDestroy() {
	// The field is cleared only while it still points to this object, so a newer instance created
	// before this one is destroyed keeps its reference.
	if (instance == this) {
	    instance = null;
	}
	super.onDestroy();
    }

}
