/*
 * Shows a passport screen. The number comes from PassportUtils and is cut to six characters when
 * it is longer. The back button is wired to a CopyPassportClickListener.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.utils.LayoutUtils;
import com.zaltatra.mspt.utils.PassportUtils;

public class ActCatePassport extends Activity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cate_passport);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		LayoutUtils.initRootLayout(layout);
		((TextView) findViewById(R.id.title)).setText(this
				.getString(R.string.title_cate_passport));
		
		// This must not be null, because its length is read on the next line.
		String no = PassportUtils.getPassportNo(this);
		// Long numbers show only the six characters before the last one
		if (no.length() > 6) {
			// For "1234567890" (length 10) this keeps indexes 3 to 8, giving "456789". A number of
			// six or fewer characters is shown whole.
			no = no.substring(no.length() - 7, no.length() - 1);
		}
		((TextView) findViewById(R.id.txt_no)).setText("No. " + no);

		final View btn = findViewById(R.id.btn_back);
		btn.setOnClickListener(new CopyPassportClickListener(this));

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
