package com.zaltatra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows its text top to bottom, one character to a line, as CJK text is written
 * vertically.
 */
public class CJKVerticalTextView extends TextView {

	public CJKVerticalTextView(Context context) {
		super(context);
	}

	public CJKVerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text != null && text.length() > 1) {
			StringBuilder sb = new StringBuilder();
			String s = text.toString();
			for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
				if (i > 0) {
					sb.append('\n');
				}
				sb.appendCodePoint(s.codePointAt(i));
			}
			text = sb;
		}
		super.setText(text, type);
	}
}
