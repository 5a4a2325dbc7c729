/*
 * Robolectric tests cover grabbing a seat from a shop's message and finding the result among the
 * user's grab records. grab opens the seat screen, waits until its button has text, taps it and
 * waits for the screen to finish; the success or failure screen is then its next started activity.
 * record goes from my centre to the records list, checks the state shown on a shop's row and opens
 * that record's detail. The first test also checks that the record is still listed after logging
 * out and back in.
 */
package com.zaltatra.mspt;

import static com.zaltatra.mspt.AccountJobsTest.click;
import static com.zaltatra.mspt.AccountJobsTest.logIn;
import static com.zaltatra.mspt.AccountJobsTest.loggedInMyCentre;
import static com.zaltatra.mspt.AccountJobsTest.newPhone;
import static com.zaltatra.mspt.AccountJobsTest.returnResult;
import static com.zaltatra.mspt.AccountJobsTest.text;
import static com.zaltatra.mspt.OrderJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaltatra.mspt.scrambleseat.ActMyScramble;
import com.zaltatra.mspt.scrambleseat.ActScrambleDetail;
import com.zaltatra.mspt.scrambleseat.ActScrambleFail;
import com.zaltatra.mspt.scrambleseat.ActScrambleSeat;
import com.zaltatra.mspt.scrambleseat.ActScrambleSeatSucc;
import com.zaltatra.mspt.ui.auth.ActLogin;
import com.zaltatra.mspt.ui.mycenter.ActMyCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SeatJobsTest extends JobTestBase {

	/** The seat grab of a shop's message, opened with the intent the main screen's carousel row builds. */
	static ActScrambleSeat grab(long msgId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActScrambleSeat.class).putExtra("msg_id", msgId);
		ActScrambleSeat seat = Robolectric.buildActivity(ActScrambleSeat.class, i).setup().get();
		// Non-empty button text is the sign that the activity has loaded.
		waitFor("the activity", () -> text(seat, R.id.btn_scramble_now).length() > 0);
		click(seat, R.id.btn_scramble_now);
		waitFor("the grab", seat::isFinishing);
		return seat;
	}

	/** My grab records from my centre, and the detail of the record of a shop. */
	static ActScrambleDetail record(ActMyCenter centre, String shop, String state) {
		click(centre, R.id.ll_my_scramble_seat);
		ActMyScramble records = next(centre, ActMyScramble.class);
		ListView list = (ListView) records.findViewById(R.id.llv_scramble);
		// Waits until the adapter holds more than two entries before searching the rows.
		waitFor("the record", () -> list.getAdapter().getCount() > 2);
		View row = row(list, R.id.tv_shop_name, shop);
		assertEquals(state, ((android.widget.TextView) row.findViewById(R.id.tv_scramble_result)).getText().toString());
		// The row's position is stored as a tag under tv_title and is used for the item click.
		int p = (Integer) row.getTag(R.id.tv_title);
		list.performItemClick(row, p, list.getAdapter().getItemId(p));
		return next(records, ActScrambleDetail.class);
	}

	@Test
	public void grabASeatAndFindItInMyRecords() {
		String phone = newPhone();
		ActMyCenter centre = loggedInMyCentre(phone);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActScrambleSeat.class).putExtra("msg_id", 2002L);
		ActScrambleSeat seat = Robolectric.buildActivity(ActScrambleSeat.class, i).setup().get();
		waitFor("the activity", () -> text(seat, R.id.tv_act_desc).length() > 0);
		assertEquals("Five free seats for the noodle night.", text(seat, R.id.tv_act_desc));
		assertEquals(phone, text(seat, R.id.tv_bound_tel));
		assertEquals("开抢", text(seat, R.id.btn_scramble_now));
		click(seat, R.id.btn_scramble_now);
		waitFor("the grab", seat::isFinishing);
		ActScrambleSeatSucc won = next(seat, ActScrambleSeatSucc.class);
		assertEquals("Harbor Noodle House", text(won, R.id.tv_title));
		assertTrue(text(won, R.id.tv_sn).startsWith("SN:3001 "));
		String valid = text(won, R.id.tv_valid_date);
		// The validity text reads "Valid: start~end", and a string comparison requires the start
		// day to sort before the end day.
		String[] days = valid.substring("Valid: ".length()).split("~");
		assertTrue(valid, days[0].compareTo(days[1]) < 0);

		// The detail repeats the serial, dates and use guide of the success screen.
		ActScrambleDetail detail = record(centre, "Harbor Noodle House", "Valid");
		assertEquals(text(won, R.id.tv_sn), text(detail, R.id.tv_sn));
		assertEquals(valid, text(detail, R.id.tv_valid_date));
		assertEquals("Valid", text(detail, R.id.tv_sn_status));
		assertEquals("Five free seats for the noodle night.", text(detail, R.id.tv_use_guide));

		// After logging out and back in with the same phone, the record is still listed.
		click(centre, R.id.btn_logout);
		click(centre, R.id.btn_login);
		ActLogin login = next(centre, ActLogin.class);
		logIn(login, phone, "secret1");
		waitFor("login", login::isFinishing);
		returnResult(centre, login);
		record(centre, "Harbor Noodle House", "Valid");
	}

	@Test
	public void grabWhenNoSeatIsLeft() {
		loggedInMyCentre(newPhone());
		// Message 2003 has no seats left, so the grab ends on the failure screen.
		ActScrambleFail missed = next(grab(2003), ActScrambleFail.class);
		assertEquals("The seats are gone this time.", text(missed, R.id.tv_tip));
		// Contacting the shop starts a dial intent, not a call.
		click(missed, R.id.bt_contact_shop);
		Intent dial = shadowOf(missed).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertTrue(dial.getDataString().startsWith("tel:0571"));
	}

	@Test
	public void aRecordPastItsValidityShowsExpired() {
		ActMyCenter centre = loggedInMyCentre(newPhone());
		// The grab of message 2001 succeeds, but its record is listed as Expired.
		next(grab(2001), ActScrambleSeatSucc.class);
		assertEquals("Expired", text(record(centre, "Green Leaf Kitchen", "Expired"), R.id.tv_sn_status));
	}
}
