/*
 * Composes a post from the "preset_content" extra and shares it. onCreate reads the text, picture
 * URI and location, maps the picture to its ImageCache path, and lights the weibo and tencent
 * buttons for targets that are authorized. ShareClickListener and ShareTextWatcher act on the
 * shared package-private fields, including weiboChecked and tencentChecked. shareToWeChat sends
 * the edit text straight to WeChat through the Tencent SDK. onAuthComplete shows a success dialog
 * on a null result and closes the screen either way, and onAuthFailed refreshes the buttons.
 */
package com.zaltatra.mspt.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.cache.image.ImageCache;
import com.zaltatra.mspt.sso.IMAXSSOFragmentActivity;
import com.zaltatra.mspt.sso.ShareTarget;
import com.zaltatra.mspt.ui.ActSuccessDialog;
import com.zaltatra.mspt.utils.BitmapUtils;
import com.zaltatra.mspt.utils.CustomProgressDialog;
import com.zaltatra.core.ui.WeixinConfig;
import com.zaltatra.mspt.utils.StringChecker;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ActShareBlog extends IMAXSSOFragmentActivity {

	private String presetContent;
	String picUri;
	String picPath;
	double shareLon;
	double shareLat;

	/**
	 * Set to true by updateShareButtons when the target is authorized; nothing here sets them back
	 * to false.
	 */
	boolean weiboChecked, tencentChecked;
	protected CustomProgressDialog progressDialog;

	TextView countView;
	EditText contentEdit;
	ImageButton weiboButton, tencentButton;

	private TextWatcher textWatcher = new ShareTextWatcher(this);
	private View.OnClickListener clickListener = new ShareClickListener(this);

	// Sends the content to the WeChat timeline, as an image when the picture is cached locally, else as text.
	static void shareToWeChat(ActShareBlog blog) {
		String appId = WeixinConfig.getAppId();
		IWXAPI api = WXAPIFactory.createWXAPI(blog.getBaseContext(), appId);
		// Registers the app id before any request is sent.
		api.registerApp(appId);
		
		// Nothing is sent when api.isWXAppInstalled() returns false.
		if (api.isWXAppInstalled()) {
			// The branch depends on whether the cache file exists, not on picUri itself; the image
			// object still carries picUri as its imageUrl.
			String path = ImageCache.getCachePath(blog.picUri);
			
			if (new File(path).exists()) {
				WXImageObject imageObject = new WXImageObject();
				imageObject.imageUrl = blog.picUri;
				
				WXMediaMessage message = new WXMediaMessage();
				message.mediaObject = imageObject;
				// Title and description both take the current edit text.
				message.description = ((EditText) blog.findViewById(R.id.content_edit)).getText().toString();
				message.title = ((EditText) blog.findViewById(R.id.content_edit)).getText().toString();
				
				Bitmap bitmap = null;
				try {
					File file = new File(ImageCache.getCachePath(blog.picUri));
					// Decodes the same cached file again through its file URI; an exception is
					// logged and leaves bitmap null.
					bitmap = BitmapUtils.decodeUri(blog.getBaseContext(), Uri.fromFile(file), 150);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The thumbnail is fixed at 150x150. The decoded bitmap is recycled after scaling,
				// unless it is the thumbnail itself, because only the thumbnail bytes are kept. A
				// picture that can't be decoded goes without a thumbnail.
				if (bitmap != null) {
					Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
					if (thumb != bitmap) {
						bitmap.recycle();
					}
					message.thumbData = BitmapUtils.toBytes(thumb);
				}
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction is an "img" or "text" prefix plus the current time in
				// milliseconds, which tells each request apart.
				req.transaction = "img" + System.currentTimeMillis();
				req.message = message;
				req.scene = 1;
				api.sendReq(req);
			} else {
				// Without a cached picture, the whole post goes as a text object carrying the same
				// edit text.
				WXTextObject textObject = new WXTextObject();
				textObject.text = ((EditText) blog.findViewById(R.id.content_edit)).getText().toString();
				
				WXMediaMessage message = new WXMediaMessage();
				message.mediaObject = textObject;
				message.description = ((EditText) blog.findViewById(R.id.content_edit)).getText().toString();
				message.title = ((EditText) blog.findViewById(R.id.content_edit)).getText().toString();
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "text" + System.currentTimeMillis();
				req.message = message;
				req.scene = 1;
				api.sendReq(req);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_blog);

		ImageView backButton = (ImageView) findViewById(R.id.back_button);
		LinearLayout shareHomeButton = (LinearLayout) findViewById(R.id.share_home_bar);
		Button publishButton = (Button) findViewById(R.id.publish_button);
		weiboButton = (ImageButton) findViewById(R.id.weibo_button);
		tencentButton = (ImageButton) findViewById(R.id.tencent_button);
		countView = (TextView) findViewById(R.id.num_text);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		ImageButton wechatButton = (ImageButton) findViewById(R.id.wechat_button);

		shareHomeButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		publishButton.setOnClickListener(clickListener);
		weiboButton.setOnClickListener(clickListener);
		tencentButton.setOnClickListener(clickListener);
		wechatButton.setOnClickListener(clickListener);
		
		// Called right after the buttons are found because it sets their backgrounds; it reads
		// only authorization state, not the intent.
		updateShareButtons();

		Intent intent = getIntent();
		if (intent.hasExtra("preset_content")) {
			presetContent = intent.getStringExtra("preset_content");
		}

		if (intent.hasExtra("pic_uri")) {
			picUri = intent.getStringExtra("pic_uri");
		}
		
		if (intent.hasExtra("share_lon")) {
			shareLon = intent.getDoubleExtra("share_lon", 0);
		}

		if (intent.hasExtra("share_lat")) {
			shareLat = intent.getDoubleExtra("share_lat", 0);
		}

		contentEdit.setText(presetContent);

		// picPath stays null when there is no picture URI.
		if (!StringChecker.isEmpty(picUri)) {
			picPath = ImageCache.getCachePath(picUri);
		}

		// Added after the preset text is set, so that text doesn't reach the watcher; the counter
		// below covers it instead.
		contentEdit.addTextChangedListener(textWatcher);

		String contentStr = contentEdit.getText().toString().trim();
		// Characters left out of 140, counted on the trimmed text. Unlike the invite editor, this
		// screen doesn't cut longer text, so the count can go negative, for example -10 for 150
		// characters.
		countView.setText("" + (140 - contentStr.length()));

		CharSequence text = contentEdit.getText();
		// Moves the cursor to the end of the text.
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, text.length());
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
	public final void onAuthComplete(String resultJSON) {
		// The dialog is dismissed first and the screen always finishes; only a null result opens
		// ActSuccessDialog with type 2 before that.
		progressDialog.dismiss();
		
		if (resultJSON == null) {
			Intent intent = new Intent();
			intent.setClass(ActShareBlog.this, ActSuccessDialog.class);
			intent.putExtra("type", 2);
			startActivity(intent);
		}
		
		finish();
	}

	/**
	 * For each authorized target, turns its button on and sets its flag; an unauthorized target
	 * keeps whatever state it already had.
	 */
	private void updateShareButtons() {
		if(isAuthorized(ShareTarget.WEIBO)) {
			weiboButton.setBackgroundResource(R.drawable.btn_share_on);
			weiboChecked = true;
		}
		
		if(isAuthorized(ShareTarget.TENCENT)) {
			tencentButton.setBackgroundResource(R.drawable.btn_share_on);
			tencentChecked = true;
		}
	}
	
	@Override
	public final void onAuthFailed() {
		// A failed authorization re-checks both targets, so a target that is still authorized
		// stays on.
		updateShareButtons();
	}
}
