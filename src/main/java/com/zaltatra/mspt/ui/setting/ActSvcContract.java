/*
 * Shows an HTML page bundled with the app in a WebView below a titled header. The back button is
 * handled by SvcContractBackClickListener.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.core.utils.LayoutTileHelper;

public class ActSvcContract extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_svc_contract);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		LayoutTileHelper.setupTile(layout);
		((TextView) findViewById(R.id.title)).setText(this
				.getString(R.string.title_more_third));

		findViewById(R.id.btn_back).setOnClickListener(new SvcContractBackClickListener(this));
		WebView htmlText  = (WebView)findViewById(R.id.htmltext);
		// A transparent WebView background lets the root layout's background show behind the page.
		htmlText.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		htmlText.loadUrl("file:///android_asset/svc_contract.html");
	}
	@Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
