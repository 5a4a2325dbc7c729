/*
 * Robolectric tests for tip-offs: the list WebView, and the form that sends a shop's name, reason,
 * address, area and pictures. openForm logs in a fresh user and builds the form from the intent
 * the list's button started. The picture helpers tap the picker dialog, answer the started request
 * as the camera or gallery would, and wait for the upload's progress dialog. After submit,
 * listPage fetches the server's page over HTTP to check what was stored.
 */
package com.zaltatra.mspt;

import static com.zaltatra.mspt.AccountJobsTest.click;
import static com.zaltatra.mspt.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltatra.mspt.api.ApiUrls;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.ui.jigsaw.ActDisclose;
import com.zaltatra.mspt.ui.jigsaw.ActJigsaw;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TipOffJobsTest extends JobTestBase {

	/** The tip-off list, opened with the intent of the main screen's tile. */
	static ActJigsaw openList() {
		return Robolectric.buildActivity(ActJigsaw.class,
				new Intent(RuntimeEnvironment.getApplication(), ActJigsaw.class)).setup().get();
	}

	/** The tip-off form, opened by a new logged-in user from the list page's button. */
	static ActivityController<ActDisclose> openForm() {
		AccountJobsTest.loggedInMyCentre(AccountJobsTest.newPhone());
		ActJigsaw list = openList();
		click(list, R.id.btn_right);
		return Robolectric.buildActivity(ActDisclose.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	/** Picks a picture in the picker dialog: button 1 is the camera, button 2 the gallery. */
	static void addPicture(ActDisclose form, int button) throws Exception {
		// The dialog is taken right after the result arrives, so it is the upload's progress
		// dialog and not the picker.
		Dialog progress = pickPicture(form, button);
		waitFor("upload", () -> !progress.isShowing());
	}

	/** Picks a picture and returns the dialog of its upload, which may still run. */
	static Dialog pickPicture(ActDisclose form, int button) throws Exception {
		click(form, R.id.ll_title_right);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		Intent answer = null;
		// For the camera, the form supplies its own file in EXTRA_OUTPUT; the test writes the
		// picture there and answers with a null intent, as camera apps do.
		if (button == R.id.btn1) {
			Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			AccountJobsTest.writePicture(new File(output.getPath()));
		} else {
			// nanoTime keeps each gallery file's name distinct, so repeated picks do not overwrite
			// each other.
			File picked = new File(form.getCacheDir(), "gallery" + System.nanoTime() + ".jpg");
			AccountJobsTest.writePicture(picked);
			answer = new Intent().setData(Uri.fromFile(picked));
		}
		// The asked intent carries the request code the form used, so onActivityResult receives
		// it.
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, answer);
		return ShadowDialog.getLatestDialog();
	}

	/** Answers the gallery with the given result, as a picker app may. */
	static void answerGallery(ActDisclose form, Intent answer) {
		click(form, R.id.ll_title_right);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
	}

	static int cells(Activity form) {
		// The grid has one cell more than there are pictures: 1 with none, 3 with two.
		return ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount();
	}

	static void submit(ActDisclose form) {
		click(form, R.id.btn_disclose);
		// The wait ends once the latest dialog has a dialog_title view, which is the success
		// dialog and not the progress dialog.
		waitFor("tip-off", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(form.getString(R.string.success_disclose), ((TextView) done.findViewById(R.id.dialog_title)).getText());
		done.findViewById(R.id.ok).performClick();
		assertTrue(form.isFinishing());
	}

	/** The list page as the server serves it to the WebView. */
	static String listPage() throws Exception {
		// The page is read with java.net.URL, outside the app, so it shows what the server stored.
		try (InputStream in = new URL(ApiUrls.tipOffListUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void tipOffListShowsTheServersPage() {
		ActJigsaw list = openList();
		WebView web = (WebView) list.findViewById(R.id.webview);
		assertEquals(ApiUrls.tipOffListUrl(), shadowOf(web).getLastLoadedUrl());
		// The WebViewClient's callbacks are called by hand: a started page shows the progress
		// dialog, error -2 loads the bundled error page, and the finished error page closes the
		// dialog.
		shadowOf(web).getWebViewClient().onPageStarted(web, ApiUrls.tipOffListUrl(), null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", ApiUrls.tipOffListUrl());
		assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/error.html");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(list, R.id.btn_right);
		assertEquals(ActDisclose.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tellOfAShopWithPicturesFromCameraAndGallery() throws Exception {
		AccountJobsTest.storageMounted();
		ActDisclose form = openForm().get();
		type(form, R.id.et_name, "Lotus Noodle Bar");
		type(form, R.id.et_reason, "Hand-pulled noodles");
		type(form, R.id.et_address, "5 Bridge Street");
		((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
		// the gallery's picture comes while the camera's upload still runs
		Dialog cameraUpload = pickPicture(form, R.id.btn1);
		addPicture(form, R.id.btn2);
		waitFor("the camera's upload", () -> !cameraUpload.isShowing());
		// Two pictures plus the extra cell make 3.
		assertEquals(3, cells(form));
		submit(form);
		String page = listPage();
		// Spinner item 1 shows up on the page as "(Northfield)".
		assertTrue(page, page.contains("Lotus Noodle Bar</b> (Northfield) 5 Bridge Street<br>Hand-pulled noodles"));
		// Three pieces mean two "/upload/tip_" links.
		assertEquals(3, page.split("/upload/tip_").length);
	}

	@Test
	public void deletingAPictureKeepsTheGridAndTheUploadedNamesInStep() throws Exception {
		ActivityController<ActDisclose> controller = openForm();
		addPicture(controller.get(), R.id.btn2);
		addPicture(controller.get(), R.id.btn2);
		// A gallery answer without a picture, or with one the form can't read, adds no cell.
		answerGallery(controller.get(), new Intent());
		answerGallery(controller.get(), new Intent().setData(Uri.parse("http://127.0.0.1/pic.jpg")));
		// Recreating the form must keep the two pictures.
		controller.recreate();
		ActDisclose form = controller.get();
		assertEquals(3, cells(form));
		((GridView) form.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(2, cells(form));
		type(form, R.id.et_name, "Two Pictures Less One");
		submit(form);
		String page = listPage();
		String tip = page.substring(page.indexOf("Two Pictures Less One"));
		// Only this tip's <li> is counted; 2 pieces mean a single picture link is left.
		assertEquals(2, tip.substring(0, tip.indexOf("</li>")).split("/upload/tip_").length);
	}

	@Test
	public void aTipOffNeedsAName() {
		ActDisclose form = openForm().get();
		click(form, R.id.btn_disclose);
		assertEquals(form.getString(R.string.error_disclose_no_name), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedUploadLeavesThePictureOut() throws Exception {
		ActDisclose form = openForm().get();
		// Nothing listens on port 1, so the upload gets a refused connection and shows the
		// connection-error toast.
		AppPrefs.setWebServer("http://127.0.0.1:1");
		addPicture(form, R.id.btn2);
		assertEquals(form.getString(R.string.fail_upload_pic, form.getString(R.string.erro_connection_server)),
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, cells(form));
		AppPrefs.setWebServer(server.baseUrl());
		type(form, R.id.et_name, "No Picture Yet");
		click(form, R.id.btn_disclose);
		// Sending a tip-off with no picture opens a dialog with a btn1 button and leaves the form
		// open.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn1).isShown());
		assertFalse(form.isFinishing());
	}
}
