/*
 * Shows a contact screen. The back button and the three contact rows all send their clicks to one
 * ShopContactClickListener, and pause and resume are reported to the analytics agent.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.core.utils.LayoutTileHelper;

public class ActShopContactUs extends Activity{
    /**
     * Built when the instance is constructed, before onCreate, and reused for all four views.
     */
    private View.OnClickListener clickListener = new ShopContactClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shop_contact_us);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		LayoutTileHelper.setupTile(layout);
		((TextView) findViewById(R.id.title)).setText(this
				.getString(R.string.title_shop_contact_us));

		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.contact_phone).setOnClickListener(clickListener);
		findViewById(R.id.contact_wechat).setOnClickListener(clickListener);
		findViewById(R.id.contact_email).setOnClickListener(clickListener);
	}
	@Override
    protected void onPause() {
        super.onPause();
        // Kept paired with the onResume report, so each visit has both a start and an end.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
