/*
 * Shows and edits the logged-in user's profile card. With a user id, it starts LoadMemberInfoTask
 * and opens with all seven fields read-only and the submit button hidden. Clicks go to
 * DetailClickListener and the date picker reports to BirthdaySetListener. Without an id, it opens
 * ActLogin instead. The string fields cache the last collected values: collectFields and
 * collectAndSubmit fill them from the views, restoreFields writes them back, and
 * SaveMemberInfoTask is started only after collectAndSubmit has refreshed them.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.ui.auth.ActLogin;

import java.util.Calendar;

/**
 * 我的名片
 */
public class ActMyInfoDetail extends Activity {
	/**
	 * Scratch reference reused for each field read by collectFields and collectAndSubmit.
	 */
	private EditText tempEditText = null;//用于临时赋值
	private EditText nameEditText = null;
	private EditText birthdayEditText = null;
	EditText genderEditText = null;//性别
	private EditText birthdayEditTextView = null;//生日
	private EditText addressEditText = null;
	private EditText emailEditText = null;
	EditText signatureEditText = null;//个性签名
	/**
	 * Character counter under the signature field, made visible only when the fields become
	 * editable.
	 */
	TextView textCounter = null;
	CharSequence pendingText = null;
	boolean editing = false;
	private Button modifyButton = null;
	Button submitButton = null;
	/**
	 * Read from AppPrefs in onCreate. An empty value is treated as logged out both there and in
	 * restoreFields.
	 */
	String userId = null;
	/**
	 * Cached field values. They are set only when the nickname is non-empty, so a failed
	 * validation keeps the previous values.
	 */
	String nickname = null;
	String userName = null;
	String gender = null;
	String birthday = null;
	String email = null;
	String address = null;
	String signature = null;
	int  maxLength= 100;
	private View.OnClickListener clickListener = new DetailClickListener(this);
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdaySetListener(this);


	// 日期
	int year;
	int month;
	int day;
	/**
	 * Preselected row in the gender dialog. Its default of 0 selects the first option.
	 */
	int genderIndex;
	

	Handler handler = new DetailHandler(this);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_my_information_detail);

		userId = AppPrefs.getUserIdStr();
		// 获得控件
		birthdayEditTextView = (EditText) findViewById(R.id.et_birthday);
		genderEditText = (EditText) findViewById(R.id.et_gender);
		textCounter = (TextView) findViewById(R.id.text_num);
		signatureEditText = (EditText) findViewById(R.id.et_signature);
		if(!StringUtils.isEmpty(userId)){
			//已登录，加载名片信息
			submitInfo(userId);
			submitButton = (Button) findViewById(R.id.btn_submit_change);
			// The submit button stays hidden while the fields are read-only.
			submitButton.setVisibility(View.INVISIBLE);
			submitButton.setOnClickListener(clickListener);
			setFieldsEditable(false);
			modifyButton = (Button)findViewById(R.id.btn_right);
			modifyButton.setText("修改");
			modifyButton.setTextColor(this.getResources().getColor(R.color.yellow));
			modifyButton.setBackgroundResource(R.drawable.bg_btn_yellow_border);
			modifyButton.setOnClickListener(clickListener);

			findViewById(R.id.et_birthday).setOnClickListener(clickListener);
			findViewById(R.id.et_gender).setOnClickListener(clickListener);
			findViewById(R.id.btn_left).setOnClickListener(clickListener);
			// 获取系统日历
			Calendar calendar = Calendar.getInstance();
			// 获取当前年份
			year = calendar.get(Calendar.YEAR);
			// 获取当前月份
			month = calendar.get(Calendar.MONTH);
			// 获取当前日
			day = calendar.get(Calendar.DAY_OF_MONTH);
			// 设置日期文本框的内容
			setBirthdayText();
		}else{
			//未登录，重新登录
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), ActLogin.class);
			// The login screen is started for result with request code 17.
			this.startActivityForResult(intent, 17);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}


	/**
	 * When editable, the five free-text fields become focusable in touch mode, while gender and
	 * birthday are only enabled, and all seven views are enabled. The read-only branch makes all
	 * seven non-focusable and disabled. Each call with true attaches another TextLengthWatcher to
	 * the signature field.
	 */
	void setFieldsEditable(boolean editable) {
		if (editable) {
			findViewById(R.id.et_nick).setFocusableInTouchMode(true);
			findViewById(R.id.et_name).setFocusableInTouchMode(true);
			findViewById(R.id.et_email).setFocusableInTouchMode(true);
			findViewById(R.id.et_address).setFocusableInTouchMode(true);
			findViewById(R.id.et_signature).setFocusableInTouchMode(true);
			textCounter.setVisibility(View.VISIBLE);
			signatureEditText.addTextChangedListener(new TextLengthWatcher(this));
			
			findViewById(R.id.et_nick).setEnabled(true);
			findViewById(R.id.et_name).setEnabled(true);
			findViewById(R.id.et_gender).setEnabled(true);
			findViewById(R.id.et_birthday).setEnabled(true);
			findViewById(R.id.et_email).setEnabled(true);
			findViewById(R.id.et_address).setEnabled(true);
			findViewById(R.id.et_signature).setEnabled(true);
			
		} else {
			findViewById(R.id.et_nick).setFocusable(false);
			findViewById(R.id.et_name).setFocusable(false);
			findViewById(R.id.et_gender).setFocusable(false);
			findViewById(R.id.et_birthday).setFocusable(false);
			findViewById(R.id.et_email).setFocusable(false);
			findViewById(R.id.et_address).setFocusable(false);
			findViewById(R.id.et_signature).setFocusable(false);
			findViewById(R.id.et_nick).setEnabled(false);
			findViewById(R.id.et_name).setEnabled(false);
			findViewById(R.id.et_gender).setEnabled(false);
			findViewById(R.id.et_birthday).setEnabled(false);
			findViewById(R.id.et_email).setEnabled(false);
			findViewById(R.id.et_address).setEnabled(false);
			findViewById(R.id.et_signature).setEnabled(false);
		}
	}
	
	/**
	 * Without a user id this only opens the login screen, not for result. Otherwise it writes the
	 * cached strings back into the seven fields, replacing whatever the user typed.
	 */
	final void restoreFields(){
		if(StringUtils.isEmpty(userId)){
			//未登录，重新登录
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), ActLogin.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else{
			((EditText)findViewById(R.id.et_nick)).setText(nickname);;
			((EditText)findViewById(R.id.et_name)).setText(userName);
			((EditText)findViewById(R.id.et_gender)).setText(gender);
			((EditText)findViewById(R.id.et_birthday)).setText(birthday);
			((EditText)findViewById(R.id.et_email)).setText(email);
			((EditText)findViewById(R.id.et_address)).setText(address);
			((EditText)findViewById(R.id.et_signature)).setText(signature);
		}
	}
	
	/**
	 * Shows the two gender options with genderIndex checked. The selection goes to
	 * GenderChoiceListener.
	 */
	final void showGenderDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		 final String[] arrayFruit = new String[] { "男", "女" };
		 DialogInterface.OnClickListener genderListener = new GenderChoiceListener(this);
		 builder.setTitle("请选择性别").setSingleChoiceItems(arrayFruit,genderIndex,genderListener).create();
		 builder.show();
	}

	/**
	 * Copies all seven fields into the cache, but only if the nickname is non-empty. An empty
	 * nickname shows a toast and changes nothing.
	 */
	final void collectFields(){
		// 获取文本框的内容
		tempEditText = (EditText) findViewById(R.id.et_nick);
		nickname = tempEditText.getText().toString();
		if(nickname.equals("") || nickname ==null){
			Toast.makeText(getBaseContext(), "昵称不能为空", Toast.LENGTH_LONG).show();
		}else{
			tempEditText = (EditText) findViewById(R.id.et_name);
			userName = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_gender);
			gender = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_birthday);
			birthday = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_email);
			email = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_address);
			address = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_signature);
			signature = tempEditText.getText().toString();
		}
	}
	
	/**
	 * 设置日期 利用StringBuilder追加
	 */
	final void setBirthdayText() {
		// Formats the stored date as year-month-day with zero-padded month and day. For example,
		// month index 2 and day 5 give the suffix "-03-05". The month is shifted by one because
		// Calendar months start at 0, and the year is not padded.
		birthdayEditTextView.setText(new StringBuilder().append(year + "-")
				.append((month + 1 < 10) ? "0" + (month + 1) + "-" : (month + 1)+"-")
				.append((day < 10) ? "0" + day : day));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 1 is the birthday picker. The Activity creates managed dialogs once and reuses
		// them, which is why onPrepareDialog resets the date on each showing.
		switch (id) {
		case 1:
			return new DatePickerDialog(this, dateSetListener, year, month, day);
		}
		// Any other id gets no managed dialog.
		return null;
	}

	/*
	 * 此方法在每次日期对话框展示之前被调用，用于更新对话框上的日期
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(year, month, day);
			break;
		}
	}

	//根据用户id去获取名片基本信息
	void submitInfo(String userId){
		new LoadMemberInfoTask(this, this, 
				R.string.loading, R.string.pay_coupon_fail, false, true, false, userId).execute();
	}

	/**
	 * Collects the fields the same way collectFields does and starts SaveMemberInfoTask only when
	 * the nickname passes the check. The task is created without field arguments, after the cache
	 * has just been refreshed.
	 */
	final void collectAndSubmit() {
		// 获取文本框的内容
		tempEditText = (EditText) findViewById(R.id.et_nick);
		nickname = tempEditText.getText().toString();
		if(nickname.equals("") || nickname ==null){
			Toast.makeText(getBaseContext(), "昵称不能为空", Toast.LENGTH_LONG).show();
		}else{
			tempEditText = (EditText) findViewById(R.id.et_name);
			userName = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_gender);
			gender = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_birthday);
			birthday = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_email);
			email = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_address);
			address = tempEditText.getText().toString();

			tempEditText = (EditText) findViewById(R.id.et_signature);
			signature = tempEditText.getText().toString();
			new SaveMemberInfoTask(this, this, 
					R.string.loading, R.string.pay_coupon_fail, false, true, false).execute();
		}
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
