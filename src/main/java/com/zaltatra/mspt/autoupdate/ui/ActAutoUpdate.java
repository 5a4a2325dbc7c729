/*
 * Shows an upgrade prompt for the VersionInfo passed in the launching Intent under "version_bean".
 * It compares that version's minimum code with the installed code from VersionUtils. When the
 * installed code is lower, the update is forced: the force title is used, no ignore button is
 * offered, and Back leads to the home screen. startCheck shows a spinner and runs
 * CheckVersionTask, and installApk hands an APK file to the system installer.
 */
package com.zaltatra.mspt.autoupdate.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.autoupdate.VersionUtils;
import com.zaltatra.mspt.autoupdate.bean.VersionInfo;

import java.io.File;

public class ActAutoUpdate extends Activity {
	
	/** 日志以及日志的TAG */
	private static final String TAG = ActAutoUpdate.class.getSimpleName();
	
	/**
	 * Created and shown by startCheck; null until then.
	 */
	public ProgressDialog progressDialog;
	
	/**
	 * Read from the Intent in onCreate; onBackPressed reads it too, so it must be set before Back
	 * is handled.
	 */
	VersionInfo versionBean;
	
	/** 调用系统安装器安装APK */
	static void installApk(ActAutoUpdate activity, File apkFile) {
		Intent lvInstallIntent = new Intent(Intent.ACTION_VIEW);
		lvInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The file URI and the package-archive MIME type together make the package installer
		// handle this VIEW intent.
		lvInstallIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		activity.startActivity(lvInstallIntent);
	}
	
	protected final void startCheck() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.auto_upload_bar_message));
		progressDialog.setMessage(getString(R.string.auto_upload_bar_upload));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		CheckVersionTask task = new CheckVersionTask(this, this);
		task.execute();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Same forced-update test as in onCreate: with minimum 5 and installed 3, the home screen
		// is started after finishing, so Back does not land in the app.
		if(versionBean.getMinVersionCode() > VersionUtils.getVersionCode()) {
			Intent lanIntent = new Intent(Intent.ACTION_MAIN);
			lanIntent.addCategory(Intent.CATEGORY_HOME);
			lanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lanIntent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent lvIntent = getIntent();
		versionBean = (VersionInfo)lvIntent.getSerializableExtra("version_bean");
		StringBuilder lvUpdateMessageBuilder = new StringBuilder();
		String lvAppLocalVer = VersionUtils.getVersionName();
		// With minimum 5 and installed 3 the force title is chosen; with installed 5 or more the
		// normal one is. Both take the remote and local version names as format arguments.
		if(versionBean.getMinVersionCode() > VersionUtils.getVersionCode()) {
			lvUpdateMessageBuilder.append(getString(R.string.auto_upload_message_title_force, versionBean.getVersionName(), lvAppLocalVer));
		} else {
			lvUpdateMessageBuilder.append(getString(R.string.auto_upload_message_title, versionBean.getVersionName(), lvAppLocalVer));
		}
		lvUpdateMessageBuilder.append(getString(R.string.auto_upload_message_content, versionBean.getDescription()));
		AlertDialog.Builder lvAlertBuilder = new AlertDialog.Builder(ActAutoUpdate.this);
		lvAlertBuilder.setTitle(getString(R.string.auto_upload_bar_message)).setMessage(lvUpdateMessageBuilder.toString());
		lvAlertBuilder.setPositiveButton(getString(R.string.auto_upload_cancel), new PositiveClickListener(ActAutoUpdate.this));
		// The inverse test, so the ignore button exists only when the update is optional.
		if(versionBean.getMinVersionCode() <= VersionUtils.getVersionCode()) {
			lvAlertBuilder.setNegativeButton(getString(R.string.auto_upload_ignore), new NegativeClickListener(ActAutoUpdate.this));
		}
		AlertDialog lvUpgradeDialog = lvAlertBuilder.create();
		lvUpgradeDialog.show();
		// Back presses on the shown dialog go to BackKeyListener.
		lvUpgradeDialog.setOnKeyListener(new BackKeyListener(ActAutoUpdate.this));
	}
}
