/*
 * Short-lived success notice: the intent's type extra picks the text, and the activity closes
 * after one second or on a tap, whichever comes first.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;

import java.util.Timer;
import java.util.TimerTask;

public class ActSuccessDialog extends Activity {
	Timer            timer = new Timer();
	TimerTask     closeTask = new SuccessDialogTimerTask(this);
	
	/**
	 * Built with the activity on the main thread, so the timer task finishes the activity through
	 * it rather than from the timer thread.
	 */
	final Handler   handler = new SuccessDialogHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_success_dialog);
		
		TextView contentText = (TextView) findViewById(R.id.tv_content);
		int type = getIntent().getIntExtra("type", -1);
		// Types 1, 2 and 3 select the like, share and dinner text; a missing extra (-1) or any
		// other value keeps the layout's text.
		if (type == 1) {
			contentText.setText(getString(R.string.success_like));
		} else if (type == 2) {
			contentText.setText(getString(R.string.success_share));
		}
		else if (type == 3) {
			contentText.setText(getString(R.string.success_dinner));
		}
		
		((LinearLayout)findViewById(R.id.ll_dialog)).setOnClickListener(new SuccessDialogClickListener(this));
		
		timer.schedule(closeTask, 1 * 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending close task from posting after the activity is gone.
		timer.cancel();
	}
}
