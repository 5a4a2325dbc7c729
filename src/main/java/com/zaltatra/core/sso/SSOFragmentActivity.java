/*
 * Base activity that keeps login state for the five services named in SsoConfig and posts content
 * to them. shareContent checks each service named in its account string with isLoggedIn, then
 * either posts through that service's task or listener, or sets pendingAuth and calls startLogin.
 * The TENCENT and DOUBAN logins run in web-view activities started for result, and
 * onActivityResult turns the token they return into an SsoToken saved in SsoTokenStore. onCreate
 * must run first, because it creates tencentAuth, which onActivityResult and the QZONE paths of
 * shareContent, startLogin and clearLogin use without a null check. Subclasses supply
 * onShareResult and onShareComplete.
 */
package com.zaltatra.core.sso;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.talderex.webview.DBOAuthV2AuthorizeWebView;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.mspt.R;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SSOFragmentActivity extends FragmentActivity {

    private com.weibo.sdk.android.e weiboAuth;

    com.weibo.sdk.android.b.a_2 weiboSsoHandler;

    com.tencent.weibo.f.a_2 tencentOAuthToken;

    com.talderex.e.a_2 doubanOAuthToken;

    com.tencent.tauth.d tencentAuth;

    /**
     * Set to true each time shareContent has to start a login instead of posting.
     */
    private boolean pendingAuth = false;

    /**
     * Replaced by a new dialog on every startLogin call, so it holds the most recently shown login
     * dialog.
     */
    CustomProgressDialog progressDialog = null;

    /**
     * The listeners below are built with this activity when the instance is created, so they live
     * exactly as long as it does.
     */
    private TencentListener tencentListener = new TencentListenerImpl(this);

    ShareListener weiboListener = new ShareListenerImpl(this);

    private ShareListener picShareListener = new PicShareListenerImpl(this);

    com.weibo.sdk.android.net.g renrenListener = new RenrenRequestListener(
            this);

    private com.weibo.sdk.android.net.g weiboRequestListener = new WeiboRequestListenerImpl(
            this);

    private com.weibo.sdk.android.g weiboAuthListener = new WeiboAuthListenerImpl(
            this);

    final com.renren.api.connect.android.view.k renrenUiListener = new RenrenUiListenerImpl(
            this);

    private DoubanListener doubanListener = new DoubanListenerImpl(this);

    private MeishiListener meishiListener = new MeishiListenerImpl(this);

    Handler handler = new ShareHandler(this);

    /**
     * 从QQ空间登录返回的JSON中读取并保存令牌
     */
    static void saveQzoneToken(SSOFragmentActivity activity, JSONObject json) {
        // All three keys are required; a missing one throws JSONException, which is printed, and
        // saveToken is never reached, so whatever token was stored before stays.
        try {
            String accessToken = json.getString("access_token");
            String expiresIn = json.getString("expires_in");
            String openId = json.getString("openid");
            // Expiry is stored as an absolute time in milliseconds: expires_in "7200" read at time
            // t gives t + 7,200,000. A non-numeric expires_in throws NumberFormatException, which
            // this catch does not take.
            SsoToken token = new SsoToken(accessToken,
                    System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L,
                    openId);
            SsoTokenStore.saveToken(activity, SsoConfig.QZONE, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void startQzoneUserInfoTask(SSOFragmentActivity activity) {
        new QzoneUserInfoTask(activity, activity).execute();
    }

    public void finishWithAnim() {
        finish();
        // Called after finish so the slide transition replaces the default exit animation for this
        // activity.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public abstract void onShareResult(String errMsg);

    public abstract void onShareComplete(String content, ShareResult result,
                                         String picPath);

    @SuppressWarnings("deprecation")
    public final void shareContent(String socAccount, String content,
                                   String imgUrl, String imgPath) {
        // Each service is tested with contains, so one account string naming several services
        // handles each in turn, in the order WEIBO, TENCENT, RENREN, DOUBAN, QZONE. A service that
        // is not logged in gets a login started instead of a post, and the content is not sent to
        // it later by this method.
        if (socAccount.contains(SsoConfig.WEIBO)) {
            if (isLoggedIn(SsoConfig.WEIBO)) {
                // The stored expiry, an absolute time in milliseconds, is passed on as a decimal
                // string; the stored token is loaded twice, once for each value.
                com.weibo.sdk.android.a_2 accessToken = new com.weibo.sdk.android.a_2(
                        SsoTokenStore.loadToken(this, SsoConfig.WEIBO)
                                .getAccessToken(), "" + SsoTokenStore
                        .loadToken(this, SsoConfig.WEIBO).getExpiresAt());
                // With null content nothing is posted to WEIBO, even when an image is given.
                if (content != null) {
                    com.weibo.sdk.android.a.a_2 source = new com.weibo.sdk.android.a.a_2(
                            accessToken);
                    // A URL image wins over a local path: when both are set, only imgUrl is sent.
                    if (imgPath == null && imgUrl == null) {
                        source.a(content, weiboRequestListener);
                    } else if (imgUrl != null) {
                        source.b(content, imgUrl, weiboRequestListener);
                    } else if (imgPath != null) {
                        source.a(content, imgPath, weiboRequestListener);
                    }
                }
            } else {
                // Marks that a login was started in place of a post.
                pendingAuth = true;
                startLogin(SsoConfig.WEIBO);
            }
        }

        if (socAccount.contains(SsoConfig.TENCENT)) {
            if (isLoggedIn(SsoConfig.TENCENT)) {
                new TencentWeiboShareTask(SSOFragmentActivity.this,
                        content, meishiListener, imgPath, imgUrl).start();
            } else {
                pendingAuth = true;
                startLogin(SsoConfig.TENCENT);
            }
        }

        if (socAccount.contains(SsoConfig.RENREN)) {
            if (isLoggedIn(SsoConfig.RENREN)) {
                new RenrenShareTask(SSOFragmentActivity.this,
                        content, imgUrl).start();
            } else {
                pendingAuth = true;
                startLogin(SsoConfig.RENREN);
            }
        }

        if (socAccount.contains(SsoConfig.DOUBAN)) {
            if (isLoggedIn(SsoConfig.DOUBAN)) {
                new DoubanShareTask(SSOFragmentActivity.this,
                        content, doubanListener, imgPath, imgUrl).start();
            } else {
                pendingAuth = true;
                startLogin(SsoConfig.DOUBAN);
            }
        }

        if (socAccount.contains(SsoConfig.QZONE)) {
            if (isLoggedIn(SsoConfig.QZONE)) {
                // QZONE takes a Bundle of form parameters: format json, the text, and an optional
                // JPEG under pic.
                Bundle params = new Bundle();
                params.putString("format", "json");
                params.putString("content", content);
                Bitmap bmp = null;
                if (imgPath != null) {
                    // A path that can't be decoded leaves bmp null, and the post goes out without
                    // a picture.
                    bmp = BitmapFactory.decodeFile(imgPath);
                }
                if (bmp != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 40 on the 0 to 100 scale shrinks the byte array sent as pic.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                    byte[] bys = baos.toByteArray();
                    params.putByteArray("pic", bys);
                }
                tencentAuth.a("t/add_pic_t", params,
                        "POST", picShareListener);
                if (bmp != null) {
                    // Recycling is safe only here, after the pixels were copied into the Bundle as
                    // bytes and the request was handed off.
                    bmp.recycle();
                }
            } else {
                pendingAuth = true;
                startLogin(SsoConfig.QZONE);
            }
        }
    }

    /**
     * 检查是否已经登录
     */
    public final boolean isLoggedIn(String type) {
        // Matches the type exactly with equals, unlike shareContent and clearLogin, which use
        // contains; any other string returns false.
        if (type.equals(SsoConfig.WEIBO)) {
            return SsoTokenStore.hasToken(SSOFragmentActivity.this, SsoConfig.WEIBO);
        } else if (type.equals(SsoConfig.TENCENT)) {
            return SsoTokenStore.hasToken(SSOFragmentActivity.this, SsoConfig.TENCENT);
        } else if (type.equals(SsoConfig.RENREN)) {
            // RENREN state comes from its session singleton, not from SsoTokenStore.
            return RenrenSession.getInstance().isValid();
        } else if (type.equals(SsoConfig.DOUBAN)) {
            return SsoTokenStore.hasToken(SSOFragmentActivity.this, SsoConfig.DOUBAN);
        } else if (type.equals(SsoConfig.QZONE)) {
            return SsoTokenStore.hasToken(SSOFragmentActivity.this, SsoConfig.QZONE);
        }
        return false;
    }

    /**
     * 清除登录信息
     */
    public final void clearLogin(String type) {
        // Every service named in the string is cleared, so one call can log out of several at
        // once.
        if (type.contains(SsoConfig.WEIBO)) {
            SsoTokenStore.clearToken(SSOFragmentActivity.this, SsoConfig.WEIBO);
        }
        if (type.contains(SsoConfig.TENCENT)) {
            SsoTokenStore.clearToken(SSOFragmentActivity.this, SsoConfig.TENCENT);
        }
        if (type.contains(SsoConfig.RENREN)) {
            RenrenSession.getInstance().logout(this);
        }
        if (type.contains(SsoConfig.DOUBAN)) {
            SsoTokenStore.clearToken(SSOFragmentActivity.this, SsoConfig.DOUBAN);
        }
        if (type.contains(SsoConfig.QZONE)) {
            SsoTokenStore.clearToken(SSOFragmentActivity.this, SsoConfig.QZONE);
            tencentAuth.a(this);
        }
    }

    /**
     * 开始登录
     */
    @SuppressWarnings("deprecation")
    public final void startLogin(final String type) {
        // A new dialog is shown for every login type, including those that finish in another
        // activity; an unknown type still shows it and then starts nothing.
        progressDialog = new CustomProgressDialog(this,
                getString(R.string.sigin_on));
        progressDialog.show();
        if (type.equals(SsoConfig.WEIBO)) {
            boolean sso = true;
            try {
                // Probes whether the class can be loaded; if not, the login falls back to
                // weiboAuth.a with this activity, and weiboSsoHandler is not created.
                Class.forName("com.weibo.sdk.android.b.a");
            } catch (ClassNotFoundException e) {
                sso = false;
            }
            weiboAuth = com.weibo.sdk.android.e.a(SsoConfig.weiboAppKey(),
                    SsoConfig.weiboAppSecret());
            if (sso) {
                weiboSsoHandler = new com.weibo.sdk.android.b.a_2(SSOFragmentActivity.this,
                        weiboAuth);
                weiboSsoHandler.a(weiboAuthListener);
            } else {
                weiboAuth.a(this, weiboAuthListener);
            }
        } else if (type.equals(SsoConfig.TENCENT)) {
            // Key, secret and redirect come from SsoConfig; the token travels to the web view as
            // the serializable "oauth" extra and comes back the same way.
            tencentOAuthToken = new com.tencent.weibo.f.a_2(SsoConfig.tencentWeiboKey());
            tencentOAuthToken.e(SsoConfig.tencentWeiboSecret());
            tencentOAuthToken.f(SsoConfig.tencentWeiboRedirect());
            com.tencent.weibo.f.b.a().a();
            Intent intent = new Intent(SSOFragmentActivity.this,
                    OAuthV2AuthorizeWebView.class);
            intent.putExtra("oauth", tencentOAuthToken);
            // Request code 15 is the one onActivityResult matches to read the TENCENT token back.
            startActivityForResult(intent, 15);
        } else if (type.equals(SsoConfig.RENREN)) {
            // run is called directly, so the task executes on the calling thread rather than a new
            // one.
            new RenrenLoginTask(SSOFragmentActivity.this).run();
        } else if (type.equals(SsoConfig.DOUBAN)) {
            doubanOAuthToken = new com.talderex.e.a_2(SsoConfig.doubanKey());
            doubanOAuthToken.b(SsoConfig.doubanSecret());
            doubanOAuthToken.c(SsoConfig.doubanRedirect());
            com.talderex.e.b.a().a();
            Intent intent = new Intent(SSOFragmentActivity.this,
                    DBOAuthV2AuthorizeWebView.class);
            intent.putExtra("oauth", doubanOAuthToken);
            // Request code 16 pairs with the DOUBAN case in onActivityResult.
            startActivityForResult(intent, 16);
        } else if (type.equals(SsoConfig.QZONE)) {
            QzoneLoginListener uiListener = new QzoneLoginListener(this);
            tencentAuth.a(this, "all", uiListener);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to tencentAuth, and to weiboSsoHandler once a WEIBO login has created
        // it, before this class checks its own request codes.
        tencentAuth.a(requestCode, resultCode, data);
        if (weiboSsoHandler != null) {
            weiboSsoHandler.a(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 15:
                // Only result code 2 is handled; any other result leaves the stored token as it
                // was. With code 2, data must carry the "oauth" extra.
                if (resultCode == 2) {
                    Bundle extras = data.getExtras();
                    tencentOAuthToken = (com.tencent.weibo.f.a_2) extras
                            .getSerializable("oauth");
                    // The string from f() is parsed as a long and multiplied by 1000 onto the
                    // current time: "3600" gives now + 3,600,000 ms; a non-numeric value throws
                    // NumberFormatException.
                    SsoToken token = new SsoToken(
                            tencentOAuthToken.e(),
                            System.currentTimeMillis()
                                    + Long.parseLong(tencentOAuthToken.f()) * 1000,
                            tencentOAuthToken.a());
                    SsoTokenStore.saveToken(SSOFragmentActivity.this,
                            SsoConfig.TENCENT, token);
                    // The token is saved either way; only the user-info task depends on b()
                    // returning 0.
                    if (tencentOAuthToken.b() == 0) {
                        new TencentUserInfoTask(SSOFragmentActivity.this,
                                SSOFragmentActivity.this).execute();
                    }
                }
                break;
            case 16:
                if (resultCode == 2) {
                    Bundle extras = data.getExtras();
                    doubanOAuthToken = (com.talderex.e.a_2) extras
                            .getSerializable("oauth");
                    // DOUBAN stores "0" in the third slot, the value that onCreate reads back with
                    // getOpenId for QZONE.
                    SsoToken token = new SsoToken(doubanOAuthToken.f(),
                            System.currentTimeMillis()
                                    + Long.parseLong(doubanOAuthToken.g()) * 1000, "0");
                    SsoTokenStore.saveToken(SSOFragmentActivity.this,
                            SsoConfig.DOUBAN, token);
                    // As with code 15, the token is already saved when a() is nonzero; only the
                    // follow-up task is skipped.
                    if (doubanOAuthToken.a() == 0) {
                        new DoubanUserInfoTask(SSOFragmentActivity.this,
                                SSOFragmentActivity.this).execute();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default handling finishes the activity. finishWithAnim then sets the slide
        // transition.
        finishWithAnim();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity instance, before any other method here can run, since several
        // of them call it unguarded.
        tencentAuth = com.tencent.tauth.d.a(SsoConfig.qzoneAppId(), SSOFragmentActivity.this);
        // A saved QZONE token is handed back to tencentAuth, so the login holds across restarts of
        // this activity; the expiry goes in as a decimal string of milliseconds.
        if (isLoggedIn(SsoConfig.QZONE)) {
            SsoToken token = SsoTokenStore.loadToken(getBaseContext(), SsoConfig.QZONE);
            tencentAuth.a(token.getOpenId());
            tencentAuth.a(token.getAccessToken(), "" + token.getExpiresAt());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
