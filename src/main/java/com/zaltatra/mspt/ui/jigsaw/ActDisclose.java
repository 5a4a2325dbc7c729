/*
 * Collects a shop name, address, reason, category and pictures, then submits them as one
 * disclosure. Each picture from the camera or gallery comes back through onActivityResult, is
 * decoded, is shown in the grid at once, and is uploaded by an UploadPicTask that appends the
 * server's picture name to picUrls, while localPics keeps the local URIs. submitDisclose joins
 * picUrls into picsParam and starts a DiscloseTask, which reads picsParam, categoryId and the
 * reason field from this activity. photoTime, picUrls and localPics go into the saved instance
 * state, so a camera capture and the grid survive the activity being recreated.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.FileUtil;
import com.zaltatra.core.utils.IntentUtils;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.AutoFiltGridView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 拼图-----爆给商家页面
 */
public class ActDisclose extends ActAuthBase {
	private EditText nameInput;
	EditText reasonInput;
	private EditText addressInput;
	MyArrayAdapter picAdapter;
	/**
	 * Timestamp that names the camera output file. It is set before the camera starts and read
	 * again in onActivityResult to rebuild the same path, which is why it is saved with the
	 * instance state.
	 */
	private long photoTime;
	/**
	 * Server-side picture names from UploadPicTask, in the order the uploads complete;
	 * submitDisclose joins them into picsParam.
	 */
	ArrayList<String> picUrls = new ArrayList<String>();
	protected ArrayAdapter<CharSequence> spinnerAdapter;
	/**
	 * Indexed by spinner position; the chosen entry is copied into categoryId, which DiscloseTask
	 * sends.
	 */
	final static String[] categoryIds = new String[] { "385", "300", "498", "174", "447", "439" };
	String categoryId = categoryIds[0];
	/**
	 * Rebuilt by submitDisclose just before each DiscloseTask starts; null until the first submit.
	 */
	String picsParam = null;
	private LinearLayout parentLayout;
	/**
	 * Holds only the most recent upload, so onDestroy can cancel that one alone.
	 */
	private com.zaltatra.core.task.ResultTask<JSONObject> uploadTask = null;
	ArrayList<String> localPics = new ArrayList<String>();// 本地图片地址，防止屏幕旋转等其他活动时显示不出图片

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State is restored here as well as in onRestoreInstanceState because that callback runs
		// after onCreate, too late to fill the adapter below.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("time")) {
				photoTime = savedInstanceState.getLong("time");
				picUrls = savedInstanceState.getStringArrayList("picList");
				localPics = savedInstanceState.getStringArrayList("picLocal");
			}
		}
		setContentView(R.layout.layout_disclose);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		LinearLayout btnRight = (LinearLayout) findViewById(R.id.ll_title_right);
		btnRight.setOnClickListener(clickListener);
		nameInput = (EditText) findViewById(R.id.et_name);
		reasonInput = (EditText) findViewById(R.id.et_reason);
		addressInput = (EditText) findViewById(R.id.et_address);
		parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
		((Button) findViewById(R.id.btn_disclose)).setOnClickListener(clickListener);
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.planets, android.R.layout.simple_dropdown_item_1line);
		spinner.setAdapter(spinnerAdapter);
		// 添加事件Spinner事件监听
		spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(ActDisclose.this, spinnerAdapter));
		AutoFiltGridView gridView = (AutoFiltGridView) findViewById(R.id.gridview);
		gridView.setAutoFit(true);
		picAdapter = new MyArrayAdapter(this);
		if (localPics != null) {
			for (int i = 0; i < localPics.size(); i++) {
				picAdapter.add(localPics.get(i));
			}
			// trailing null item is the "add picture" cell
			picAdapter.add(null);
		}
		gridView.setAdapter(picAdapter);
		// GridItemClickListener treats the last cell as the add cell and every other cell as a
		// delete request.
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("time")) {
				photoTime = savedInstanceState.getLong("time");
				picUrls = savedInstanceState.getStringArrayList("picList");
				localPics = savedInstanceState.getStringArrayList("picLocal");
			}
		}
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// All three values are written together, and the restore side checks only for the "time"
		// key.
		outState.putLong("time", photoTime);
		outState.putStringArrayList("picList", picUrls);
		outState.putStringArrayList("picLocal", localPics);
	}

	/**
	 * Created at field initialisation, before onCreate registers it on the back button, the
	 * title's right area and the submit button.
	 */
	private DiscloseClickListener clickListener = new DiscloseClickListener(this);

	/**
	 * The camera option is passed as the confirm label and the gallery option as the cancel label,
	 * because PickImageDialog maps confirm to openCamera and cancel to openGallery; the string
	 * array needs at least two entries.
	 */
	protected void showPickDialog() {
		String pickOpions[] = getResources().getStringArray(R.array.option_pick_image);
		PickImageDialog dialog = new PickImageDialog(this, this);
		dialog.showChoiceDialog(getString(R.string.select_picture), pickOpions[0]
		        .toString(), pickOpions[1].toString(), getString(R.string.back));
	}

	/**
	 * Confirming finishes the page through BackConfirmDialog; cancelling keeps everything entered.
	 */
	protected void showBackDialog() {
		BackConfirmDialog dialog = new BackConfirmDialog(this, this);
		dialog.showOkCancelDialog(getString(R.string.back_without_disclose), "", getString(R.string.confirm), getString(R.string.cancel));
	}

	protected void openGallery() {
		// request code 8: pick image
		startActivityForResult(Intent.createChooser(IntentUtils.getPickImageIntent(), getString(R.string.choose_image_app)),
		        8);
	}

	protected void openCamera() {
		if (!FileUtil.isStorageWritable(true)) {
			Toast.makeText(ActDisclose.this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
		} else {
			try {
				// Set before the launch because onActivityResult rebuilds the output path from
				// this value; if it changed between launch and result, the path would point at a
				// different file.
				photoTime = System.currentTimeMillis();
				// request code 7: take picture
				startActivityForResult(IntentUtils.getCameraIntent(StoragePaths.getUploadPicPath(photoTime)),
				        7);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(ActDisclose.this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Requires a non-blank name and then at least one uploaded picture; with none, it opens the
	 * picture chooser instead of submitting. Pictures whose upload has not finished are not in
	 * picUrls yet and are left out.
	 */
	protected void submitDisclose() {
		if (nameInput.getText().toString().trim().equals("")) {
			Toast.makeText(getBaseContext(), getString(R.string.error_disclose_no_name), Toast.LENGTH_SHORT).show();
		} else {
			String shopName = nameInput.getText().toString().trim();
			String address = addressInput.getText().toString().trim();
			// For picUrls [a, b, c] the loop yields "a#b#c"; index 0 overwrites whatever an
			// earlier submit left in picsParam before later names are appended.
			if (picUrls.size() > 0) {
				for (int i = 0; i < picUrls.size(); i++) {
					if (i > 0) {
						picsParam = picsParam + "#" + picUrls.get(i);
					} else {
						picsParam = picUrls.get(i);
					}
				}
				// Only the name and address are handed over here; the reason, category and
				// picsParam are read from this activity when the task runs.
				DiscloseTask task = new DiscloseTask(this, this, R.string.loading, R.string.fail_load_more, false, true, false, shopName,
				        address);
				task.execute();
			} else {
				showPickDialog();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results other than RESULT_OK are ignored. The camera result is read from the file the
		// camera was told to write, while the gallery returns the picture's URI in the intent.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 7:
					// After the activity is recreated, photoTime comes from the saved state, so
					// this path still matches the one given to the camera.
					addPicture(Uri.fromFile(new File(StoragePaths.getUploadPicPath(photoTime))));
					break;
				case 8:
					// A missing intent or URI adds nothing.
					if (intent != null && intent.getData() != null) {
						addPicture(intent.getData());
					}
					break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void addPicture(Uri imageUri) {
		Bitmap bmp = decodeBitmap(imageUri);
		if (bmp != null) {
			// The null add cell is taken out and put back after the new URI so it stays last,
			// which GridItemClickListener relies on; a URI that fails to decode adds nothing.
			picAdapter.remove(null);
			picAdapter.add(imageUri.toString());
			localPics.add(imageUri.toString());
			picAdapter.add(null);
			parentLayout.invalidate();
			// An upload still running goes on, so each picture in the grid gets its name.
			uploadTask = new UploadPicTask(this, this, R.string.loading, R.string.fail_upload_pic, true, true, false, bmp);
			// From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread pool
			// lets several uploads run side by side.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				uploadTask.execute();
			}
		}
	}

	/**
	 * Only content and file URIs are decoded, both through BitmapUtils.loadBitmap with the value
	 * 180. Other schemes give null, and a URI with no scheme throws inside the try and also gives
	 * null; addPicture treats null as no picture.
	 */
	private Bitmap decodeBitmap(Uri imageUri) {
		Bitmap bmp = null;
		float angle = 0;
		if (bmp == null) {
			String scheme = imageUri.getScheme();
			try {
				if (scheme.equals("content")) {
					bmp = BitmapUtils.loadBitmap(this, imageUri, 180);
				} else if (scheme.equals("file")) {
					bmp = BitmapUtils.loadBitmap(this, imageUri, 180);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bmp != null && angle != 0) {
				bmp = IntentUtils.rotateBitmap(bmp, angle);
			}
		}
		return bmp;
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Only the latest upload is cancelled; earlier uploads from this screen are no longer
		// referenced here.
		if (uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
		}
		return false;
	}

	public class SpinnerItemSelectedListener implements OnItemSelectedListener {
		Activity activity;
		ArrayAdapter<CharSequence> adapter;

		public SpinnerItemSelectedListener(Activity act, ArrayAdapter<CharSequence> adapter) {
			this.activity = act;
			this.adapter = adapter;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// When the selected view is null, categoryId keeps its previous value.
			if (view != null) {
				((TextView) view).setTextSize(15f);
				// The position indexes categoryIds directly, so the spinner entries and this array
				// must stay in the same order.
				categoryId = categoryIds[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnim();
	}

	@Override
	public void finishWithAnim() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
