/*
 * Lets the user compose a post from text fields, a category spinner and a grid of pictures taken
 * with the camera or picked from the gallery. Each chosen image is decoded, placed in the grid
 * before the trailing null cell, and given its own PhotoUploadTask. Submitting needs non-blank
 * content. If picPaths has entries, they are joined with "#" into picIds and a SubmitTask starts;
 * otherwise the category dialog opens. The camera timestamp and both picture lists go into the
 * instance state bundle, so they survive the activity being recreated.
 */
package com.zaltatra.mspt.ui.setting;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.task.CancellableTask;
import com.zaltatra.mspt.utils.ImageUtils;
import com.zaltatra.mspt.utils.IntentFactory;
import com.zaltatra.mspt.utils.LayoutUtils;
import com.zaltatra.mspt.utils.NetworkUtils;
import com.zaltatra.mspt.utils.UriBitmapDecoder;
import com.zaltatra.mspt.widget.AutoFiltGridView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActDisclose extends Activity {
	
	/**
	 * Joined by submit into picIds, and saved under "picList".
	 */
	ArrayList<String> picPaths = new ArrayList<String>();
	/**
	 * Starts as the first entry of CATEGORY_IDS.
	 */
	String category = "385";

	static final String[] CATEGORY_IDS = { "385", "300", "498", "174", "447", "439" };
	
	EditText titleEdit;
	EditText contactEdit;

	protected ArrayAdapter<CharSequence> categoryAdapter;
	MyArrayAdapter picAdapter;
	/**
	 * Set by submit just before SubmitTask starts; until then it stays null.
	 */
	String picIds = null;
	
	private LinearLayout photoContainer;
	/**
	 * Timestamp that names the camera's temp file. It is kept so onActivityResult can rebuild the
	 * same path after the camera returns.
	 */
	private long photoTime;
	/**
	 * Holds the upload started most recently, so onDestroy can cancel it.
	 */
	private CancellableTask<JSONObject> uploadTask = null;
	private EditText contentEdit;

	protected final void showCategoryDialog() {
		String[] docTitleArray = this.getResources().getStringArray(R.array.doc_titles);
		String title = this.getString(R.string.title_choose_category);
		String confirm = this.getString(R.string.title_submit);
		CategoryPickerDialog dialog = new CategoryPickerDialog(this, this);
		// Reads the first two entries of doc_titles, so that array needs at least two items.
		dialog.showChoices(title, docTitleArray[0].toString(), docTitleArray[1].toString(), confirm);
	}

	/**
	 * String forms of the URIs shown in the grid, in the order they were picked. Saved under
	 * "picLocal" and used to rebuild the grid in onCreate.
	 */
	ArrayList<String> pickedUris = new ArrayList<String>();
	private View.OnClickListener clickListener = new PhotoPickClickListener(this);
	
	@SuppressLint("NewApi")
	private void loadPhoto(Uri uri) {
		Bitmap bmp = decodeUri(uri);
		if (bmp != null) {
			// Removing the null cell and adding it back after the new URI keeps that cell last, so
			// [a, null] becomes [a, b, null].
			picAdapter.remove(null);
			picAdapter.add(uri.toString());
			pickedUris.add(uri.toString());
			picAdapter.add(null);
			photoContainer.invalidate();

			// An upload still running goes on, so each picture in the grid gets its name.
			uploadTask = new PhotoUploadTask(this, this, bmp);
			// From Honeycomb on, plain execute runs tasks one at a time on a shared serial
			// executor. The thread pool lets several uploads run at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				uploadTask.execute();
			}
		}
	}

	/**
	 * Returns null when decoding fails, when the scheme is neither "content" nor "file", or when
	 * the URI has no scheme, because the null scheme throws inside the try and is caught there.
	 */
	private Bitmap decodeUri(Uri uri) {
		Bitmap bmp = null;
		String scheme = uri.getScheme();
		
		try {
			if (scheme.equals("content")) {
				bmp = UriBitmapDecoder.decode(this, uri, 180);
			} else if (scheme.equals("file")) {
				bmp = UriBitmapDecoder.decode(this, uri, 180);
			} 
		} catch (Exception e) {
				e.printStackTrace();
		}
		
		return bmp;
	}
	
	protected final void showExitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, this);
		String title = this.getString(R.string.title_leave);
		// The dialog carries only a title and yes/no labels, with an empty message.
		String msg = "";
		String yes = this.getString(R.string.btn_yes);
		String no = this.getString(R.string.btn_no);
		dialog.show(title, msg, yes, no);
	}
	
	protected final void openGallery() {
		Intent chooser = Intent.createChooser(IntentFactory.createGalleryIntent(),
				getString(R.string.title_chooser_select_image));
		// Request code 8 is handled by the gallery branch of onActivityResult.
		startActivityForResult(chooser, 8);
	}
	
	protected final void openCamera() {
		// With no network, the camera is never launched and only a toast is shown.
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(this, R.string.warning_need_wifi, Toast.LENGTH_LONG).show();
		} else {
			try {
				// Set before launching, so the temp path handed to the camera and the path rebuilt
				// for request code 7 come from the same timestamp.
				photoTime = System.currentTimeMillis();
				startActivityForResult(
						IntentFactory.createCameraIntent(ImageUtils
								.createTempPath(photoTime)), 7);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
				Toast.makeText(this, R.string.warning_no_camera,
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	protected final void submit() {
		// Content that is blank or only whitespace stops here with a warning toast.
		if (contentEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this.getBaseContext(), this.getString(R.string.warn_disclose_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		String title = contentEdit.getText().toString().trim();
		if (picPaths.size() > 0) {
			String ids = null;
			// Joins entries in list order, so ["p1", "p2", "p3"] gives "p1#p2#p3"; a single entry
			// is used as it is.
			for (int i = 0; i < picPaths.size(); i++) {
				if (i > 0) {
					ids += "#" +picPaths.get(i);
				} else {
					ids = picPaths.get(i);
				}
			}
			picIds = ids;
			// The trimmed content text is what SubmitTask receives as its title argument.
			new SubmitTask(this, this, title).execute();
		} else {
			showCategoryDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled pickers are ignored, and request codes other than 7 and 8 match no case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {	
			case 7: // camera
				// The picture is read from the temp path rebuilt from photoTime, not from the
				// result intent.
				loadPhoto(Uri.fromFile(new File(ImageUtils
						.createTempPath(photoTime))));
				break;
			case 8: // gallery
				if (data != null && data.getData() != null) {
					loadPhoto(data.getData());
				}
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restoring before the grid is built lets the adapter below be filled from the saved URIs.
		// The "time" key marks that saved state exists.
		if (savedInstanceState != null && savedInstanceState.containsKey("time")) {
			photoTime = savedInstanceState.getLong("time");
			picPaths = savedInstanceState.getStringArrayList("picList");
			pickedUris = savedInstanceState.getStringArrayList("picLocal");
		}
		
		setContentView(R.layout.act_disclose);
		
		LayoutInflater.from(this.getBaseContext());
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		LayoutUtils.initRootLayout(layout);
		LinearLayout upBar = (LinearLayout) findViewById(R.id.uploadBar);
		LinearLayout shareBar = (LinearLayout) findViewById(R.id.shareBar);
		upBar.setOnClickListener(clickListener);
		shareBar.setOnClickListener(clickListener);
		
		contentEdit = (EditText) findViewById(R.id.content);
		titleEdit = (EditText) findViewById(R.id.title);
		contactEdit = (EditText) findViewById(R.id.contact);

		photoContainer = (LinearLayout) findViewById(R.id.photoContainer);
		
		((Button) findViewById(R.id.btn_push)).setOnClickListener(clickListener);

		Spinner spinner = (Spinner) findViewById(R.id.createDocType);
		categoryAdapter = ArrayAdapter
				.createFromResource(this, R.array.doc_cates,
						android.R.layout.simple_dropdown_item_1line);
		spinner.setAdapter(categoryAdapter);
		spinner.setOnItemSelectedListener(new CategorySelectListener(this, this, categoryAdapter));

		AutoFiltGridView photoGrid = (AutoFiltGridView) findViewById(R.id.photoGrid);
		photoGrid.layoutItems();
		picAdapter = new MyArrayAdapter(this);
		// On a fresh start pickedUris is empty, so the adapter holds only [null]. If the saved
		// bundle lacked "picLocal", getStringArrayList gives null and no cell is added at all.
		if (pickedUris != null) {
			for (int i = 0; i < pickedUris.size(); i++) {
				picAdapter.add(pickedUris.get(i));
			}
			// trailing null is the "add picture" cell
			picAdapter.add(null);
		}
		photoGrid.setAdapter(picAdapter);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A cancelled AsyncTask skips onPostExecute, so this upload will not post its result to a
		// destroyed activity.
		if (uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog. super is not called for any key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return false;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate and fills the same fields again from the same keys.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("time")) {
			photoTime = savedInstanceState.getLong("time");
			picPaths = savedInstanceState.getStringArrayList("picList");
			pickedUris = savedInstanceState.getStringArrayList("picLocal");
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These three keys must match the ones read in onCreate and onRestoreInstanceState.
		outState.putLong("time", photoTime);
		outState.putStringArrayList("picList", picPaths);
		outState.putStringArrayList("picLocal", pickedUris);
	}
}
