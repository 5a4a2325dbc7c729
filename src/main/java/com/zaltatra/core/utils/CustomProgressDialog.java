/*
 * Shows a centred, themed loading dialog whose image spins beside an optional message, and closes
 * itself once its window loses focus.
 */
package com.zaltatra.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatra.mspt.R;

public class CustomProgressDialog extends Dialog {
	public CustomProgressDialog(Context context, String strMessage) {
		this(context, R.style.CustomProgressDialog, strMessage);
	}
	
	public CustomProgressDialog(Context context, int theme, String strMessage) {
		super(context, theme);
		this.setContentView(R.layout.cust_progress_dialog);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.ani_rotate);
		// An INFINITE repeat keeps the spinner turning until the dialog goes away, whatever the
		// animation resource sets.
		hyperspaceJumpAnimation.setRepeatCount(Animation.INFINITE);

		imageView.startAnimation(hyperspaceJumpAnimation);

	    TextView tv = (TextView) findViewById(R.id.id_tv_loadingmsg);
	    // The message view may be absent from the layout, and then strMessage is ignored.
	    if (tv != null){
	    	tv.setText(strMessage);
	    }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    // Any loss of focus, such as another window coming on top, dismisses the dialog.
	    if (!hasFocus) {
	        dismiss();
	    }
	}
}
