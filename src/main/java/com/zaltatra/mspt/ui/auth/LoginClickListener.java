/*
 * Routes taps on the login screen by view id. Back closes the screen, the three social icons start
 * a third-party login through the owner with the matching SHARE_MEDIA platform, the login button
 * starts the phone login, and the two links open the forgot-password and registration screens.
 */
package com.zaltatra.mspt.ui.auth;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginClickListener implements View.OnClickListener {
    final ActLogin owner;

    LoginClickListener(ActLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Ids that match no branch below are ignored.
        int id = view.getId();
        Intent intent;
        if (id == R.id.btn_back) {
            this.owner.finish();
            // Set right after finish so the closing screen uses the slide-out transition.
            this.owner.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.iv_weib_login) {
            this.owner.loginWith(SHARE_MEDIA.SINA);
        } else if (id == R.id.iv_qq_login) {
            this.owner.loginWith(SHARE_MEDIA.QQ);
        } else if (id == R.id.iv_weixin_login) {
            this.owner.loginWith(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.bt_Login) {
            this.owner.login();
        } else if (id == R.id.tv_ForgetPassword) {
            intent = new Intent(this.owner, ActForgotPwd.class);
            this.owner.startActivity(intent);
        } else if (id == R.id.tv_register) {
            intent = new Intent(this.owner, ActReg.class);
            this.owner.startActivity(intent);
        }
    }
}
