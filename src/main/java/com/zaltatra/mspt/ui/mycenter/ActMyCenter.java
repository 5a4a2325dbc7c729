/*
 * Runs the personal-center screen, which shows login state, avatar, phone binding and a
 * login-source badge. Every tappable view shares one MyCenterClickListener that dispatches on view
 * id. The avatar change runs in this order: showImageChooser, then takePhoto (request 7) or
 * pickImage (8), then cropImage (9), then uploadAvatar on the returned bitmap. Requests 17, 18 and
 * 19 come back from login and phone-binding screens and redraw the page through refreshUserInfo,
 * which also runs on every onResume.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.ui.ActSSOLogin;
import com.zaltatra.core.utils.FileUtil;
import com.zaltatra.core.utils.IntentUtils;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.UserAvatarImageView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.UserProfile;
import com.zaltatra.mspt.ui.auth.ActBoundTel;

import java.io.File;

import org.json.JSONObject;

public class ActMyCenter extends ActSSOLogin {
	/**
	 * Timestamp that names the camera output file. takePhoto sets it and the request-7 result
	 * rebuilds the same path from it. It is saved in the instance state so the path survives the
	 * activity being recreated while the camera app is open.
	 */
	private long captureTime = 0L;
	/**
	 * At most one avatar upload is kept. A new upload or onDestroy cancels the previous one.
	 */
	private ResultTask<JSONObject> uploadTask = null;
	/**
	 * One shared instance handles every clickable view registered in onCreate and the avatar and
	 * login button set up in refreshUserInfo.
	 */
	private View.OnClickListener clickListener = new MyCenterClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the capture timestamp before any activity result can arrive, so case 7
			// finds the right file.
			captureTime = savedInstanceState.getLong("captureTime", 0L);
		}
		setContentView(R.layout.layout_my_center);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.mine));
		findViewById(R.id.btn_left).setOnClickListener(clickListener);
		findViewById(R.id.btn_right).setOnClickListener(clickListener);
		findViewById(R.id.ll_my_scramble_seat).setOnClickListener(clickListener);
    	findViewById(R.id.ll_my_Lineup).setOnClickListener(clickListener);
    	findViewById(R.id.rl_coupon).setOnClickListener(clickListener);
		findViewById(R.id.ll_my_order_dish).setOnClickListener(clickListener);
		findViewById(R.id.ll_cate_passport).setOnClickListener(clickListener);
		findViewById(R.id.tv_bind_tel).setOnClickListener(clickListener);
		findViewById(R.id.tv_edit_tel).setOnClickListener(clickListener);
		findViewById(R.id.rl_report_cate).setOnClickListener(clickListener);
		findViewById(R.id.btn_logout).setOnClickListener(clickListener);
		findViewById(R.id.rl_integration).setOnClickListener(clickListener);
		findViewById(R.id.rl_person).setOnClickListener(clickListener);
		refreshUserInfo();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("captureTime", captureTime);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploadTask != null) {
			// cancel(true) also interrupts the task's background thread if it is running.
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}
	
	/**
	 * Chooses between the logged-out and logged-in layouts by whether AppPrefs holds a user id. It
	 * can be called repeatedly: each call sets visibility for both states rather than relying on
	 * earlier state.
	 */
	final void refreshUserInfo(){
		final String userStrId = AppPrefs.getUserIdStr();
		if(!StringUtils.isEmpty(userStrId)) {
			findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_logout).setVisibility(View.GONE);
		}
		Button btn = (Button)findViewById(R.id.btn_right);
    	btn.setBackgroundResource(R.drawable.btn_setting);
    	String userName = null;
    	String userPic = null;
    	
    	TextView tv_username = (TextView) findViewById(R.id.tv_username);
    	UserAvatarImageView imgUserPic = (UserAvatarImageView) findViewById(R.id.user_avatar);
    	imgUserPic.setOnClickListener(clickListener);
    	final ImageView imgLoginFrom = (ImageView) findViewById(R.id.img_login_from);
    	StringUtils.isEmpty(userStrId);
    	String telNo ="";
    	if(StringUtils.isEmpty(userStrId)) {
        	findViewById(R.id.btn_login).setVisibility(View.VISIBLE);
        	findViewById(R.id.btn_login).setOnClickListener(clickListener);
        	tv_username.setText(getString(R.string.unlogin_user_name));
			findViewById(R.id.tv_bind_tel).setVisibility(View.GONE);
			findViewById(R.id.tv_edit_tel).setVisibility(View.GONE);
        	// A null URL resets the avatar view for a logged-out user.
        	imgUserPic.setImageUrl(null);
        	imgLoginFrom.setVisibility(View.INVISIBLE);
        } else {
        	//已登录
        	((Button) findViewById(R.id.btn_login)).setVisibility(View.GONE);
        	UserProfile user = UserProfileDao.getInstance().findByUserId(this, AppPrefs.getUserIdStr());
        	if (user == null) {
        		// If the id exists but no local profile is found, the method stops here. The login
        		// button is already hidden and the other views keep whatever the previous call
        		// set.
        		return;
        	}
        	userPic = user.getUserPic();
        	if(!StringUtils.isEmpty(userPic)) {
        		// A profile whose getFromSns returns 1 stores a path that goes through
        		// StoragePaths.resolvePath. Other sources use the stored value directly as the
        		// URL.
        		imgUserPic.setImageUrl(user.getFromSns()==1?StoragePaths.resolvePath(userPic):userPic);
        	}
        	
        	telNo = user.getUserTel();
    		// A bound number shows the edit label carrying that number. No number shows the bind
    		// label instead. Exactly one of the two is visible.
    		if(!StringUtils.isEmpty(telNo)) {
    			TextView tv_telNo = (TextView) findViewById(R.id.tv_edit_tel);
    			findViewById(R.id.tv_edit_tel).setVisibility(View.VISIBLE);
    			tv_telNo.setText(telNo);
    			findViewById(R.id.tv_bind_tel).setVisibility(View.GONE);
    		} else {
    			findViewById(R.id.tv_bind_tel).setVisibility(View.VISIBLE);
    			findViewById(R.id.tv_edit_tel).setVisibility(View.GONE);
    		}
        	
        	userName = user.getWeiboName();
        	int fromSns = user.getFromSns();
        	tv_username.setText(userName);
        	
        	
        	imgLoginFrom.setVisibility(View.VISIBLE);
			// Values 2, 3 and 4 each select their own source badge. Any other value, including 1,
			// hides the badge while keeping its space.
			if(fromSns == 2){
				//来自sinaWeibo
				imgLoginFrom.setImageResource(R.drawable.img_from_sina);;
			}else if(fromSns == 3){
				//来自qq
				imgLoginFrom.setImageResource(R.drawable.img_from_qq);
			}else if(fromSns == 4) {
				//来自微信
				imgLoginFrom.setImageResource(R.drawable.img_from_weixin);
			}else {
				imgLoginFrom.setVisibility(View.INVISIBLE);
			}
			
        }
		
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as the user cancelling the camera or crop, are
		// ignored.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 7://拍照
				// The path is rebuilt from captureTime rather than read from data, because the
				// camera writes to the file named in takePhoto.
				File capturedImg = new File(StoragePaths.getUploadPicPath(captureTime));
				cropImage(Uri.fromFile(capturedImg));
				break;
			case 8://从相册选择
				if(data != null) {
					cropImage(data.getData());
				}
				break;
			case 9://裁剪
				if(data != null){
					Bundle extras = data.getExtras();
					if(extras != null){
						// cropImage sets return-data to true, so the cropped bitmap comes back
						// inline under the "data" extra.
						Bitmap photo = extras.getParcelable("data");
						uploadAvatar(photo);
					}
				}
				break;
			case 17://登录
			case 18://绑定手机
				// Requests 17 and 18 only need the page redrawn from the updated prefs and
				// profile.
				refreshUserInfo();
				break;
			case 19://登录后绑定手机
				refreshUserInfo();
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), ActBoundTel.class);
				// After login through the phone label, the bind screen opens at once with request
				// 18, so its result triggers one more refresh.
				this.startActivityForResult(intent, 18);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishPage();
	}
	
	protected void finishPage(){
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);   //统计时长
        refreshUserInfo();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	/**
	 * MyCenterImageDialog sends the confirm choice to takePhoto and the cancel choice to
	 * pickImage. The string array must hold at least two entries.
	 */
	protected void showImageChooser(){
    	String[] items = getResources().getStringArray(R.array.option_pick_image);
    	MyCenterImageDialog dlg = new MyCenterImageDialog(this, this);
    	dlg.showChoiceDialog(getString(R.string.select_picture), items[0].toString(),
				items[1].toString(), getString(R.string.back));
    }
	
	protected void takePhoto(){
    	if (!FileUtil.isStorageWritable(true)) {
			Toast.makeText(ActMyCenter.this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
		} else {
			try {
				// The timestamp is fixed before the camera intent is built, so the file path given
				// to the camera matches the one rebuilt on the result.
				captureTime = System.currentTimeMillis();
				Intent intent = IntentUtils.getCameraIntent(StoragePaths.getUploadPicPath(captureTime));
				startActivityForResult(intent, 7);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(ActMyCenter.this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
			}
		}
    }
	
	protected void pickImage(){
		startActivityForResult(Intent.createChooser(IntentUtils.getPickImageIntent(), getString(R.string.choose_image_app)), 8);
	}
	
	/**
	 * Asks an external crop activity for a 1:1 region scaled to 100×100, returned inline. If no
	 * app handles the action, the exception is only logged and nothing happens.
	 */
	public void cropImage(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");  
		intent.putExtra("crop", "true");  
        //aspectX   aspectY 是宽高的比例      
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        //outputX,outputY 是剪裁图片的宽高      
        intent.putExtra("outputX", 100);  
        intent.putExtra("outputY", 100);  
        intent.putExtra("return-data", true); 
        try {
        	startActivityForResult(intent, 9);
        } catch (ActivityNotFoundException e) {
        	e.printStackTrace();
        }
	}
	
	@SuppressLint("NewApi")
	private void uploadAvatar(Bitmap bitmap){
		// A null bitmap, for example from a crop result without the extra, leaves any running
		// upload untouched.
		if(bitmap != null) {
			if (uploadTask != null) {
				uploadTask.cancel(true);
				uploadTask = null;
			}
			uploadTask = new AvatarLoadTask(this, this, 
					R.string.loading, R.string.fail_upload_pic, true, true, false, bitmap);
			// From HONEYCOMB on, plain execute runs tasks one at a time. THREAD_POOL_EXECUTOR lets
			// this upload run beside other AsyncTasks.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				uploadTask.execute();
			}
		}
	}

	@Override
	public void onSnsLoginComplete(String result, com.umeng.socialize.bean.i status, com.umeng.socialize.bean.SHARE_MEDIA platform) {
		// 登录结果回调
	}
	

	
}
