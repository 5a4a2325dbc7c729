/*
 * Edits a share message before it is sent and caps it at LIMIT characters. onCreate reads the
 * message id, subject, share type, picture and coordinates from the intent and fills the editor.
 * It then calls updateLimit and moveCursorToEnd so that the counter and the cursor match the
 * starting text. The text watcher and the click listener both receive this activity and handle
 * later edits and button presses.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.ui.ActSSOShare;
import com.zaltatra.mspt.R;
import com.umeng.analytics.MobclickAgent;

public class ActPublishInviteMsg extends ActSSOShare {

	private static final int LIMIT = 140;

	String subject = null;

	private int shareType;

	private String picUri = null;

	private long msgId = -1;// 邀请消息的id

	private TextWatcher textWatcher = new InviteTextWatcher(this);
	
	private double shareLon;
	
	private double shareLat;
	
	TextView limitView;
	
	EditText contentEdit;
	
	private View.OnClickListener clickListener = new InviteClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_publish_invite_msg);
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);

		LinearLayout titleRight = (LinearLayout) findViewById(R.id.ll_title_right);
		limitView = (TextView) findViewById(R.id.tv_limit);
		contentEdit = (EditText) findViewById(R.id.et_content);
		Button sendBtn = (Button) findViewById(R.id.btn_send);
		ImageView cancleBtn = (ImageView) findViewById(R.id.btn_cancle);
		cancleBtn.setOnClickListener(clickListener);

		titleRight.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);

		Intent aIntent = getIntent();
		// An absent extra leaves -1 here, while absent coordinates below keep the field default of
		// 0.
		msgId = aIntent.getLongExtra("msg_id", -1);
		if (aIntent.hasExtra("subject")) {
			subject = aIntent.getStringExtra("subject");
		}

		shareType = aIntent.getIntExtra("type", 0);
		// Type 1 picks the Tencent title; 0, which is the default when the extra is missing, and
		// every other value pick the Sina title.
		if (shareType == 1) {
			titleView.setText(getString(R.string.share_to_tencent));
		} else {
			titleView.setText(getString(R.string.share_to_sina));
		}
		// The subject is set before the watcher is added, so this first fill is not reported to
		// it; a null subject leaves the editor empty.
		contentEdit.setText(subject);
		contentEdit.addTextChangedListener(textWatcher);

		if (aIntent.hasExtra("pic_uri")) {
			picUri = aIntent.getStringExtra("pic_uri");
		}
		
		if (aIntent.hasExtra("share_lon")) {
			double lon = aIntent.getDoubleExtra("share_lon", 0);
			this.shareLon = lon;
		}
		
		if (aIntent.hasExtra("share_lat")) {
			double lat = aIntent.getDoubleExtra("share_lat", 0);
			this.shareLat = lat;
		}

		// This runs after the watcher is attached, so a subject longer than LIMIT is cut here and
		// the cut text is reported to the watcher.
		updateLimit();
		// Runs after updateLimit so the cursor lands after the possibly shortened text.
		moveCursorToEnd();

	}

	/**
	 * Counts the trimmed text and never shows a negative remainder. When over the limit, the text
	 * is replaced by its last LIMIT characters. For example, 145 characters give over=5, which
	 * keeps indices 5 to 144.
	 */
	private void updateLimit() {
		String content = contentEdit.getText().toString().trim();
		int length = content.length();
		int over = length - LIMIT;
		if (over <= 0) {
			limitView.setText((LIMIT - length) + "");
		} else {
			limitView.setText(0 + "");
			EditText editText = contentEdit;
			
			// Leading and trailing whitespace is dropped as well, because the kept text comes from
			// the trimmed string.
			editText.setText(content.substring(over, over + LIMIT));
		}
	}

	private void moveCursorToEnd() {
		// Move the cursor to the end of the edittext
		CharSequence text = contentEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
