/*
 * Image view that draws a day-of-month as two digit images plus a short month name. setDate picks
 * a bitmap for each digit, formats the month text and invalidates. onDraw draws the digits into an
 * offscreen layer, erases the bottom-right corner there with a mask, then writes the month text.
 * The corner mask is decoded once in the constructor.
 */
package com.zaltatra.mspt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatra.mspt.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class MyDateView extends ImageView {
	private final static Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	private Bitmap tensBitmap = null;
	private Bitmap unitsBitmap = null;
	private String monthText = null;
	private Context context = null;
	private Bitmap cornerMask = null;
	private int textSize = 14;

	public MyDateView(Context context) {
		this(context, null);
	}

	public MyDateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.cornerMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.corner);
	}

	/**
	 * Digits 0 to 8 map to their own images; any other value, including 9, gets the 9 image.
	 */
	private Bitmap digitBitmap(int digit) {
		switch (digit) {
			case 0:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_0);
			case 1:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_1);
			case 2:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_2);
			case 3:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_3);
			case 4:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_4);
			case 5:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_5);
			case 6:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_6);
			case 7:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_7);
			case 8:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_8);
			case 9:
			default:
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.datepicker_digit_9);
		}
	}

	public final void setDate(long time) {
		Date date = new Date(time);
		int day = date.getDate();
		// The day is split by tens: 27 gives 2 and 7, and 5 gives 0 and 5.
		tensBitmap = digitBitmap(day / 10);
		unitsBitmap = digitBitmap(day % 10);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// %tb gives the short month name for the China locale.
		monthText = new Formatter().format(Locale.CHINA, "%tb", c).toString();

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint digitPaint = new Paint();
		digitPaint.setFilterBitmap(false);

		int width = getWidth();
		int height = getHeight();

		// draw day
		if (tensBitmap != null && unitsBitmap != null) {
			// The layer confines the DST_OUT erase to the digits, so anything drawn before it is
			// untouched; restoreToCount then composites the layer.
			int count = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

			// For a 90 by 100 view, the tens digit goes at x 10 and the units digit at x 45, both
			// at y 18.
			canvas.drawBitmap(tensBitmap, width / 9, height * 9 / 50, digitPaint);
			canvas.drawBitmap(unitsBitmap, width / 2, height * 9 / 50, digitPaint);

			digitPaint.setXfermode(clearMode);
			// DST_OUT removes digit pixels wherever the mask is opaque, anchored at the
			// bottom-right corner.
			canvas.drawBitmap(cornerMask, width - cornerMask.getWidth(), height - cornerMask.getHeight(), digitPaint);
			digitPaint.setXfermode(null);

			canvas.restoreToCount(count);
		}

		// draw month
		Paint monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		monthPaint.setColor(0xffeeb422);
		monthPaint.setTextSize(width / 6);

		Paint.FontMetrics fontMetrics = monthPaint.getFontMetrics();

		// For a 90 by 100 view, x = 54 + 2 = 56. Ascent is negative, so subtracting it moves the
		// baseline down and puts the text top near y 62.
		float x = width * 3 / 5 + 2;
		float y = height * 3 / 5 - fontMetrics.ascent + 2;

		if (monthText != null) {
			canvas.drawText(monthText, x, y, monthPaint);
		}
	}
}
