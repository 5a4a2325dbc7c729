/*
 * Edits and publishes an invite message whose starting text comes from the "subject" extra, such
 * as the one ActFansList builds. The picture and location come from the extras. Where an extra is
 * missing, they come from the item stored under "msg_id" in ItemRepository. onCreate wires the
 * buttons and the text watcher to PublishClickListener and PublishTextWatcher, which share
 * countView, contentEdit and the package-private fields, and onAuthComplete ends the flow.
 */
package com.zaltatra.mspt.ui.main;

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

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.ItemRepository;
import com.zaltatra.mspt.model.entity.ItemInfo;
import com.zaltatra.mspt.provider.ItemProvider;
import com.zaltatra.mspt.sso.IMAXSSOFragmentActivity;
import com.zaltatra.mspt.utils.CustomProgressDialog;
import com.zaltatra.mspt.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

public class ActPublishInviteMsg extends IMAXSSOFragmentActivity {

	/**
	 * The stored item for msgId; when none exists it stays null and the extras are the only
	 * source.
	 */
	private ItemInfo fansInfo;
	int type;
	
	protected CustomProgressDialog progressDialog;
	
	String subject = null;
	private long msgId;
	private String picUri;
	double shareLon;
	double shareLat;
	
	TextView countView;
	EditText contentEdit;
	
	private TextWatcher textWatcher = new PublishTextWatcher(this);
	private View.OnClickListener clickListener = new PublishClickListener(this);
	
	@Override
	public final void onAuthComplete(String resultJSON) {
		// Dismissed before the result is checked, so every callback closes the dialog.
		progressDialog.dismiss();
		
		// Only a null result stores the item and closes the screen; any other result leaves the
		// editor open. The item is saved only when msgId is not -1 and the repository has it, and
		// a failing save is logged without stopping finish.
		if (resultJSON == null) {
			if (msgId != -1) {
				ItemRepository.getInstance();
				ItemInfo itemInfo = ItemRepository.getItem(getBaseContext(), msgId);

				if (itemInfo != null) {
					try {
						ItemProvider.getInstance().save(getBaseContext(), itemInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			finish();
		}
	}

	@Override
	public final void onAuthFailed() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publish_invite_msg);
		
		TextView titleView = (TextView) findViewById(R.id.title_text);
		LinearLayout shareButton = (LinearLayout) findViewById(R.id.share_weibo_bar);
		countView = (TextView) findViewById(R.id.num_text);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		Button publishButton = (Button) findViewById(R.id.publish_button);
		ImageView backButton = (ImageView) findViewById(R.id.back_button);
		
		backButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		publishButton.setOnClickListener(clickListener);
		
		Intent intent = getIntent();
		if (intent.hasExtra("subject")) {
			subject = intent.getStringExtra("subject");
		}
		
		// When the extras are absent, type is 0 and msgId is -1, and onAuthComplete treats -1 as
		// no item.
		type = intent.getIntExtra("type", 0);
		msgId = intent.getLongExtra("msg_id", -1);
		
		// Type 1 gets the send_newmsg title; any other type gets send_newmyreplay.
		if(type == 1)
			titleView.setText(getString(R.string.send_newmsg));
		else
			titleView.setText(getString(R.string.send_newmyreplay));
		
		ItemRepository.getInstance();
		fansInfo = ItemRepository.getItem(getBaseContext(), msgId);
		
		contentEdit.setText(subject);
		// Added after the subject text is set, so that text doesn't reach the watcher; the
		// trimming setText below does reach it.
		contentEdit.addTextChangedListener(textWatcher);

		if (intent.hasExtra("pic_uri")) {
			picUri = intent.getStringExtra("pic_uri");
		} else if (fansInfo != null) {
			picUri = ImageUtils.getPicUri(fansInfo.getPicture());
		}

		if (intent.hasExtra("share_lon")) {
			shareLon = intent.getDoubleExtra("share_lon", 0);
		} else if (fansInfo != null) {
			shareLon = fansInfo.getLon();
		}

		if (intent.hasExtra("share_lat")) {
			shareLat = intent.getDoubleExtra("share_lat", 0);
		} else if (fansInfo != null) {
			shareLat = fansInfo.getLat();
		}
		
		// Text longer than 140 characters is cut to a 140 character window.
		String contentStr = contentEdit.getText().toString().trim();
		int contentLength = contentStr.length();
		int subLength = contentLength - 140;
		
		if(subLength <= 0) {
			// Shows the characters left out of 140, counted on the trimmed text; for example, 100
			// characters show 40.
			countView.setText("" + (140 - contentLength));
		} else {
			countView.setText("0");
			// Example: 150 characters give a subLength of 10, and the kept text is substring(10,
			// 150), which is 140 characters.
			contentEdit.setText(contentStr.substring(subLength, 140 + subLength));
		}
		
		// Moves the cursor to the end of the text.
		CharSequence text = contentEdit.getText();
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable)text, text.length());
		}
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
}
