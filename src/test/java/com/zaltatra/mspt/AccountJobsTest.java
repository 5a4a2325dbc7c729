/*
 * Drives the account screens end to end under Robolectric against the test server reached through
 * server: registering, logging in by phone or by QQ, resetting a password, rebinding the phone,
 * editing the member card, changing the avatar and logging out. The static helpers type into
 * fields, tap views by id, and follow a screen to the one it started with next. returnResult hands
 * a finished screen's result back to its caller, since Robolectric does not deliver it by itself.
 * Asynchronous steps are awaited with waitFor on a condition, and most tests use a fresh phone
 * number so they share no account.
 */
package com.zaltatra.mspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.controller.UMSocialService;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.UserProfile;
import com.zaltatra.mspt.ui.auth.ActBoundTel;
import com.zaltatra.mspt.ui.auth.ActForgotPwd;
import com.zaltatra.mspt.ui.auth.ActLogin;
import com.zaltatra.mspt.ui.auth.ActReg;
import com.zaltatra.mspt.ui.mycenter.ActCatePassport;
import com.zaltatra.mspt.ui.mycenter.ActMyCenter;
import com.zaltatra.mspt.ui.mycenter.ActMyInfoDetail;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends JobTestBase {

	/** An 11-digit mobile number no earlier test has used with the server. */
	static String newPhone() {
		// The prefix 17 plus nine zero-padded digits of the microsecond clock makes 11 digits. For
		// example, nanoTime 5000123456789 gives 5000123456 µs, which mod 10^9 is 123456, so the
		// number is 17000123456. The numbers repeat only when the clock wraps, every 1000 seconds.
		return String.format("17%09d", System.nanoTime() / 1000 % 1000000000L);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitForToast(String text) {
		// Only the latest toast is compared, so a later toast hides an earlier match.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Hands the result of a finished screen back to the screen that started it, as Android does. */
	static void returnResult(Activity to, Activity finished) {
		// The finished screen's own intent serves as the request, so the receiver matches the
		// result to the startActivityForResult call that opened that screen.
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** My centre, opened with the intent of the main screen's tile. */
	static ActMyCenter openMyCentre() {
		// setup runs create, start and resume, so the screen is fully shown before any tap.
		return Robolectric.buildActivity(ActMyCenter.class,
				new Intent(RuntimeEnvironment.getApplication(), ActMyCenter.class)).setup().get();
	}

	/** Sends the registration form with the code the server sent to the phone. */
	static ActReg register(ActLogin login, String phone, String password, boolean rightCode) {
		click(login, R.id.tv_register);
		ActReg reg = next(login, ActReg.class);
		type(reg, R.id.et_username, phone);
		click(reg, R.id.tv_verify);
		waitFor("code", () -> server.lastVerifyCode(phone) != null);
		// The code is read only after the server has recorded one for this phone. Appending 9
		// makes a wrong code that differs from the one sent.
		type(reg, R.id.et_v_code, server.lastVerifyCode(phone) + (rightCode ? "" : "9"));
		type(reg, R.id.et_passwd, password);
		type(reg, R.id.et_passwd2, password);
		type(reg, R.id.et_nick_name, "Ann");
		click(reg, R.id.bt_reg);
		return reg;
	}

	static void logIn(ActLogin login, String phone, String password) {
		type(login, R.id.et_UserName, phone);
		type(login, R.id.et_Password, password);
		click(login, R.id.bt_Login);
	}

	/** Registers and logs in a new user through the login screen that my centre's button opens. */
	static ActMyCenter loggedInMyCentre(String phone) {
		ActMyCenter centre = openMyCentre();
		click(centre, R.id.btn_login);
		ActLogin login = next(centre, ActLogin.class);
		ActReg reg = register(login, phone, "secret1", true);
		// Registration must finish before the login form is used, because logging in needs the
		// account to exist.
		waitFor("registration", reg::isFinishing);
		logIn(login, phone, "secret1");
		waitFor("login", login::isFinishing);
		// The login result reaches the centre only through this call, and the assertions on its
		// labels depend on it.
		returnResult(centre, login);
		return centre;
	}

	static UserProfile profile() {
		// Reads the stored profile for the user id saved in AppPrefs; logOut expects null once
		// that profile is gone.
		return UserProfileDao.getInstance().findByUserId(RuntimeEnvironment.getApplication(), AppPrefs.getUserIdStr());
	}

	/** A device whose storage is mounted, holding the folders the app made there at its start. */
	static void storageMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(StoragePaths.getDownloadDir()).mkdirs();
	}

	/** A picture file, as the camera or the gallery leaves one. */
	static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// An all-black 240 by 180 RGB image, written as JPEG.
		ImageIO.write(new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	@Test
	public void registerThenLogInWithPhoneAndPassword() {
		String phone = newPhone();
		ActMyCenter centre = loggedInMyCentre(phone);
		UserProfile user = profile();
		assertEquals(phone, user.getUserTel());
		// A phone registration records 1 as the profile's source.
		assertEquals(1, user.getFromSns());
		assertEquals(user.getWeiboName(), text(centre, R.id.tv_username));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.btn_logout).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void logInWithQQ() {
		UMSocialService.setAccount("qq" + newPhone(), "qq-token", "Ann on QQ", Gender.FEMALE);
		ActMyCenter centre = openMyCentre();
		click(centre, R.id.btn_login);
		ActLogin login = next(centre, ActLogin.class);
		click(login, R.id.iv_qq_login);
		waitFor("login", login::isFinishing);
		// The fake account is cleared straight after login so that later tests do not log in as
		// this QQ user.
		UMSocialService.setAccount(null, null, null, null);
		returnResult(centre, login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(3, profile().getFromSns());
		assertEquals("Ann on QQ", text(centre, R.id.tv_username));
		// The FEMALE gender given to the fake account is stored as sex 1.
		assertEquals(1, profile().getSex());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.img_login_from).getVisibility());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.btn_logout).getVisibility());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		ActMyCenter centre = openMyCentre();
		click(centre, R.id.btn_login);
		ActLogin login = next(centre, ActLogin.class);
		String phone = newPhone();
		waitFor("registration", register(login, phone, "secret1", true)::isFinishing);
		logIn(login, phone, "secret2");
		// The toast is the login_failed text filled in with the user-name-or-password error. The
		// screen stays open and no user id is saved.
		waitForToast(login.getString(R.string.login_failed, login.getString(R.string.erro_user_name_or_password)));
		assertFalse(login.isFinishing());
		assertTrue(StringUtils.isEmpty(AppPrefs.getUserIdStr()));
	}

	@Test
	public void registrationWithAWrongCodeIsRefused() {
		ActMyCenter centre = openMyCentre();
		click(centre, R.id.btn_login);
		ActReg reg = register(next(centre, ActLogin.class), newPhone(), "secret1", false);
		waitForToast("wrong verification code");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void registrationChecksItsFieldsBeforeSending() {
		ActMyCenter centre = openMyCentre();
		click(centre, R.id.btn_login);
		ActLogin login = next(centre, ActLogin.class);
		click(login, R.id.tv_register);
		ActReg reg = next(login, ActReg.class);
		click(reg, R.id.bt_reg);
		// The empty-user-name toast is checked at once, with no wait, so this check does not
		// depend on the server.
		assertEquals(reg.getString(R.string.user_name) + "不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_username, newPhone());
		type(reg, R.id.et_v_code, "123456");
		type(reg, R.id.et_passwd, "secret1");
		type(reg, R.id.et_passwd2, "secret2");
		// The passwords differ while the code is made up, and the mismatch toast shows, so the
		// password comparison comes before the code is checked.
		click(reg, R.id.bt_reg);
		assertEquals(reg.getString(R.string.second_password_input_different), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetAForgottenPassword() {
		ActMyCenter centre = openMyCentre();
		click(centre, R.id.btn_login);
		ActLogin login = next(centre, ActLogin.class);
		String phone = newPhone();
		waitFor("registration", register(login, phone, "secret1", true)::isFinishing);
		// The forgot-password screen opens from the same login screen, which stays open and is
		// used again to log in with the new password.
		click(login, R.id.tv_ForgetPassword);
		ActForgotPwd forgot = next(login, ActForgotPwd.class);
		type(forgot, R.id.et_username, phone);
		click(forgot, R.id.tv_verify);
		waitFor("code", () -> server.lastVerifyCode(phone) != null);
		type(forgot, R.id.et_v_code, server.lastVerifyCode(phone));
		type(forgot, R.id.et_passwd, "secret2");
		type(forgot, R.id.et_passwd_check, "secret2");
		click(forgot, R.id.bt_reset);
		waitFor("reset", forgot::isFinishing);
		logIn(login, phone, "secret2");
		waitFor("login", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void changeTheBoundPhone() {
		ActMyCenter centre = loggedInMyCentre(newPhone());
		click(centre, R.id.tv_edit_tel);
		ActBoundTel bind = next(centre, ActBoundTel.class);
		String tel = newPhone();
		type(bind, R.id.et_tel, tel);
		click(bind, R.id.btn_verify);
		waitFor("code", () -> server.lastVerifyCode(tel) != null);
		type(bind, R.id.et_code, server.lastVerifyCode(tel));
		click(bind, R.id.btn_bind_now);
		waitFor("binding", bind::isFinishing);
		returnResult(centre, bind);
		assertEquals(tel, profile().getUserTel());
		assertEquals(tel, text(centre, R.id.tv_edit_tel));
	}

	@Test
	public void myCentreShowsTheLoginStateAndOpensItsLinks() {
		ActMyCenter centre = openMyCentre();
		assertEquals(centre.getString(R.string.unlogin_user_name), text(centre, R.id.tv_username));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.btn_login).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.btn_logout).getVisibility());
		click(centre, R.id.user_avatar);
		next(centre, ActLogin.class);

		centre = loggedInMyCentre(newPhone());
		String uid = AppPrefs.getUserIdStr();
		int[] links = { R.id.btn_right, R.id.ll_my_scramble_seat, R.id.ll_my_order_dish, R.id.ll_cate_passport,
				R.id.rl_report_cate, R.id.rl_person, R.id.tv_edit_tel };
		String[] screens = { "ui.ActSetting", "scrambleseat.ActMyScramble", "orderdish.ActMyDishTicketHist",
				"ui.mycenter.ActCatePassport", "ui.jigsaw.ActDisclose", "ui.mycenter.ActMyInfoDetail", "ui.auth.ActBoundTel" };
		// links and screens are parallel arrays: the k-th view must start the k-th class, read
		// from the next started intent after each tap.
		for (int k = 0; k < links.length; k++) {
			click(centre, links[k]);
			assertEquals("com.zaltatra.mspt." + screens[k],
					shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		}
		click(centre, R.id.rl_coupon);
		Intent coupons = shadowOf(centre).getNextStartedActivity();
		assertEquals("com.zaltatra.core.ui.ActWebView", coupons.getComponent().getClassName());
		// The coupons open in the shared web view screen, with the server's mycoupon path and the
		// user id as the link extra.
		assertEquals(server.baseUrl() + "/mspt/coupon/mycoupon?uid=" + uid, coupons.getStringExtra("link"));
		click(centre, R.id.rl_integration);
		assertTrue(shadowOf(centre).getNextStartedActivity().getStringExtra("link").endsWith("uid=" + uid));
	}

	@Test
	public void editTheMemberCard() {
		ActMyCenter centre = loggedInMyCentre(newPhone());
		click(centre, R.id.rl_person);
		ActMyInfoDetail card = next(centre, ActMyInfoDetail.class);
		// The card's fields fill in asynchronously, so a non-empty nick marks the load as done.
		waitFor("card", () -> text(card, R.id.et_nick).length() > 0);
		// btn_right is tapped once before typing and once after. The save counts as done when
		// btn_submit_change is no longer shown.
		click(card, R.id.btn_right);
		type(card, R.id.et_nick, "Ann Lee");
		type(card, R.id.et_signature, "Noodles every day");
		click(card, R.id.btn_right);
		waitFor("saved", () -> !card.findViewById(R.id.btn_submit_change).isShown());

		// Reopening the card loads it again, so matching values show they were stored, not just
		// kept on screen.
		click(centre, R.id.rl_person);
		ActMyInfoDetail again = next(centre, ActMyInfoDetail.class);
		waitFor("card", () -> text(again, R.id.et_nick).equals("Ann Lee"));
		assertEquals("Noodles every day", text(again, R.id.et_signature));
	}

	@Test
	public void changeTheAvatarWithTheCamera() throws Exception {
		storageMounted();
		ActMyCenter centre = loggedInMyCentre(newPhone());
		click(centre, R.id.user_avatar);
		// btn1 of the picker dialog starts the camera. The camera intent carries, in EXTRA_OUTPUT,
		// the Uri the photo has to be written to.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		IntentForResult camera = shadowOf(centre).getNextStartedActivityForResult();
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(photo.getPath()));
		// The camera result carries no data, because the picture is already in the output file.
		// The screen then asks for that same file to be cropped.
		shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, null);

		IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(photo, crop.intent.getData());
		// The crop result returns a 100 by 100 bitmap in the data extra. After the upload, the
		// stored picture path starts with upload/.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		waitFor("upload", () -> !StringUtils.isEmpty(profile().getUserPic()));
		assertTrue(profile().getUserPic().startsWith("upload/"));
	}

	@Test
	public void logOut() {
		ActMyCenter centre = loggedInMyCentre(newPhone());
		String uid = AppPrefs.getUserIdStr();
		// Logout is checked with no wait: the saved id, the stored profile and the labels all
		// change at once.
		click(centre, R.id.btn_logout);
		assertTrue(StringUtils.isEmpty(AppPrefs.getUserIdStr()));
		assertNull(UserProfileDao.getInstance().findByUserId(centre, uid));
		assertEquals(centre.getString(R.string.unlogin_user_name), text(centre, R.id.tv_username));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void loginGateReturnsToTheScreenAfterLoginAndClosesWhenLoginIsLeft() {
		ActMyCenter centre = openMyCentre();
		// With no login, the passport screen opens the login screen at once. Leaving the login
		// with back and returning its result closes the passport screen as well.
		click(centre, R.id.ll_cate_passport);
		ActCatePassport left = next(centre, ActCatePassport.class);
		ActLogin notUsed = next(left, ActLogin.class);
		click(notUsed, R.id.btn_back);
		returnResult(left, notUsed);
		assertTrue(left.isFinishing());

		click(centre, R.id.ll_cate_passport);
		// The second passport screen is built from the intent the centre started and kept as a
		// controller, so the same instance is checked after login.
		ActivityController<ActCatePassport> gated = Robolectric
				.buildActivity(ActCatePassport.class, shadowOf(centre).getNextStartedActivity()).setup();
		ActLogin login = next(gated.get(), ActLogin.class);
		assertFalse(gated.get().isFinishing());
		String phone = newPhone();
		waitFor("registration", register(login, phone, "secret1", true)::isFinishing);
		logIn(login, phone, "secret1");
		waitFor("login", login::isFinishing);
		returnResult(gated.get(), login);
		// Idling the main looper runs the work posted after the login result, before the passport
		// number is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(gated.get().isFinishing());
		assertEquals("No. " + profile().getPassportId(), text(gated.get(), R.id.tv_passport_no));
	}
}
