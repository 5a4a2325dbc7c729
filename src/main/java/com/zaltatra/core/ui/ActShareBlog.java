/*
 * Compose screen for sharing a text, optionally with a picture, built on SSOFragmentActivity.
 * onCreate reads the preset text, picture URI and coordinates from the launching intent and maps
 * the URI to a local cache path. It then fills the editor and the remaining-character counter and
 * routes clicks and edits to ShareClickListener and ShareTextWatcher. The two checkboxes follow
 * stored login state through syncCheckBoxes, once at start and again after each completed share,
 * and onShareResult closes the screen.
 */
package com.zaltatra.core.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatra.core.image.ApkDownloader;
import com.zaltatra.core.sso.SSOFragmentActivity;
import com.zaltatra.core.sso.ShareResult;
import com.zaltatra.core.sso.SsoConfig;
import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.ActSuccessDialog;

import java.io.File;

public class ActShareBlog extends SSOFragmentActivity {

    CheckBox weiboCheckBox;
    CheckBox renrenCheckBox;

    /**
     * Kept in step with the checkboxes by syncCheckBoxes.
     */
    boolean weiboChecked = false;
    boolean renrenChecked = false;

    TextView countText;
    EditText contentEdit;
    String picUri;
    String picPath;

    /**
     * Zero unless the intent carries share_lon and share_lat.
     */
    private double shareLon;
    private double shareLat;

    private String preset_content;
    protected CustomProgressDialog loadingDialog;

    private TextWatcher textWatcher = new ShareTextWatcher(this);

    private View.OnClickListener clickListener = new ShareClickListener(this);

    private void syncCheckBoxes() {
        // Only ever checks boxes: a logged-out service leaves its box and flag as they were. The
        // second box follows the QZONE login.
        if (isLoggedIn(SsoConfig.WEIBO)) {
            weiboCheckBox.setChecked(true);
            weiboChecked = true;
        }
        if (isLoggedIn(SsoConfig.QZONE)) {
            renrenCheckBox.setChecked(true);
            renrenChecked = true;
        }
    }

    /**
     * 分享到微信：本地图片存在时分享图片，否则分享文本
     */
    static void shareToWeixin(ActShareBlog blog) {
        String appId = WeixinConfig.getAppId();
        com.tencent.mm.sdk.openapi.IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(blog.getBaseContext(), appId, true);
        api.registerApp(appId);
        // Nothing is sent when the app is not installed.
        if (api.isWXAppInstalled()) {
            String localPath = ApkDownloader.getCachePath(blog.picUri);
            // Whether picUri has a cached local copy decides the message kind: if it does, an
            // image message is sent, otherwise the editor text is sent.
            if (new File(localPath).exists()) {
                com.tencent.mm.sdk.openapi.WXImageObject imageObject = new com.tencent.mm.sdk.openapi.WXImageObject();
                imageObject.imageUrl = blog.picUri;
                com.tencent.mm.sdk.openapi.WXMediaMessage mediaMessage = new com.tencent.mm.sdk.openapi.WXMediaMessage();
                mediaMessage.mediaObject = imageObject;
                // Title and description both take the current editor text, looked up from the view
                // each time.
                mediaMessage.description = ((EditText) blog.findViewById(R.id.share_content)).getText().toString();
                mediaMessage.title = ((EditText) blog.findViewById(R.id.share_content)).getText().toString();
                Bitmap bitmap = null;
                try {
                    File file = new File(ApkDownloader.getCachePath(blog.picUri));
                    bitmap = BitmapUtils.loadBitmap(blog.getBaseContext(), Uri.fromFile(file), 150);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The thumbnail is forced to 150x150, whatever the source aspect ratio. The
                // decoded bitmap is recycled once it has been scaled, unless it is the thumbnail
                // itself. A picture that can't be decoded goes without a thumbnail.
                if (bitmap != null) {
                    Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    if (thumb != bitmap) {
                        bitmap.recycle();
                    }
                    mediaMessage.thumbData = BitmapUtils.bitmapToBytes(thumb);
                }
                com.tencent.mm.sdk.openapi.SendMessageToWX.Req request = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
                // The prefix plus the current milliseconds gives each request its own transaction
                // string.
                request.transaction = "img" + System.currentTimeMillis();
                request.message = mediaMessage;
                request.scene = 1;
                api.sendReq(request);
            } else {
                com.tencent.mm.sdk.openapi.WXTextObject textObject = new com.tencent.mm.sdk.openapi.WXTextObject();
                textObject.text = ((EditText) blog.findViewById(R.id.share_content)).getText().toString();
                com.tencent.mm.sdk.openapi.WXMediaMessage mediaMessage = new com.tencent.mm.sdk.openapi.WXMediaMessage();
                mediaMessage.mediaObject = textObject;
                mediaMessage.description = ((EditText) blog.findViewById(R.id.share_content)).getText().toString();
                mediaMessage.title = ((EditText) blog.findViewById(R.id.share_content)).getText().toString();
                com.tencent.mm.sdk.openapi.SendMessageToWX.Req request = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
                request.transaction = "text" + System.currentTimeMillis();
                request.message = mediaMessage;
                request.scene = 1;
                api.sendReq(request);
            }
        }
    }

    public final void onShareResult(String errMsg) {
        // The dialog is dismissed first; a null errMsg counts as success and opens
        // ActSuccessDialog with type 2, and the screen finishes in both cases.
        loadingDialog.dismiss();
        if (errMsg == null) {
            Intent intent = new Intent();
            intent.setClass(this, ActSuccessDialog.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public final void onShareComplete(String content, ShareResult type,
                                      String shareUrl) {
        // The share outcome itself is ignored; only the checkboxes are resynced, since a share may
        // have logged into a service.
        syncCheckBoxes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_blog);
        Button postBtn = (Button) findViewById(R.id.share);
        postBtn.setBackgroundResource(R.drawable.common_btn_with_bg);
        weiboCheckBox = (CheckBox) findViewById(R.id.share_weibo);
        renrenCheckBox = (CheckBox) findViewById(R.id.share_renren);
        countText = (TextView) findViewById(R.id.share_count);
        contentEdit = (EditText) findViewById(R.id.share_content);
        findViewById(R.id.round_head_left_btn_id).setOnClickListener(
                clickListener);
        postBtn.setOnClickListener(clickListener);
        weiboCheckBox.setOnClickListener(clickListener);
        renrenCheckBox.setOnClickListener(clickListener);
        findViewById(R.id.share_logo).setOnClickListener(clickListener);

        syncCheckBoxes();// 同步选择控件状态

        Intent intent = getIntent();
        // 获取要分享的文本内容
        if (intent.hasExtra("preset_content")) {
            preset_content = intent.getStringExtra("preset_content");
        }
        // 获取要分享的图片地址
        if (intent.hasExtra("pic_uri")) {
            picUri = intent.getStringExtra("pic_uri");
        }
        if (intent.hasExtra("share_lon")) {
            // The default 0 is never used, since each value is read only when hasExtra is true.
            shareLon = intent.getDoubleExtra("share_lon", 0);
        }
        if (intent.hasExtra("share_lat")) {
            shareLat = intent.getDoubleExtra("share_lat", 0);
        }

        // Set before the watcher is attached, so seeding the text doesn't fire it; that is why the
        // counter is computed by hand below.
        contentEdit.setText(preset_content);
        // 获取图片的本地位置。
        if (!StringUtils.isEmpty(picUri)) {
            // picPath stays null when no picture URI was given.
            picPath = ApkDownloader.getCachePath(picUri);
        }

        contentEdit.addTextChangedListener(textWatcher);

        String input = contentEdit.getText().toString().trim();
        // Counts down from 140 over the trimmed text: "Hello world  " trims to 11 characters and
        // shows 129.
        countText.setText("" + (140 - input.length()));
        CharSequence text = contentEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            // Puts the cursor after the preset text, so typing adds to its end.
            Selection.setSelection(spanText, text.length());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent sees each stretch of time this screen is in
        // front.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
