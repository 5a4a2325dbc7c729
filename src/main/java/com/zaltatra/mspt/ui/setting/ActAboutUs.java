/*
 * Builds an about screen. The title and a version line come from string resources, with the
 * version name from VersionUtils formatted into a template. Taps on the back button and the three
 * link rows all go to one shared AboutUsClickListener. Pause and resume are reported to the
 * analytics agent.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.autoupdate.VersionUtils;
import com.zaltatra.core.utils.LayoutTileHelper;

public class ActAboutUs extends Activity {
	/**
	 * Built when the instance is constructed, before onCreate, and reused for all four clickable
	 * views.
	 */
	private View.OnClickListener clickListener = new AboutUsClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_about_us);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		LayoutTileHelper.setupTile(layout);
		
		((TextView) findViewById(R.id.title)).setText(this
				.getString(R.string.title_more_forth));

		((TextView) findViewById(R.id.setting_version)).setText(this
                .getString(R.string.template_version, VersionUtils.getVersionName()));

		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		
		findViewById(R.id.goto_web).setOnClickListener(clickListener);
		findViewById(R.id.goto_weibo).setOnClickListener(clickListener);
		findViewById(R.id.goto_feedback).setOnClickListener(clickListener);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Kept paired with the onResume report below, so the analytics agent sees both the start
        // and the end of each visit.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
