package com.zaltatra.core.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zaltatra.core.sso.SsoConfig;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.mspt.R;

/**
 * Back closes the screen; share posts the text to the ticked accounts (the renren box stands for
 * QZONE); a box can be ticked only for an account that is logged in, else its login starts and
 * onShareComplete ticks it; the logo sends the text to WeChat Moments.
 */
class ShareClickListener implements View.OnClickListener {
    final ActShareBlog blog;

    ShareClickListener(ActShareBlog blog) {
        this.blog = blog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.round_head_left_btn_id) {
            blog.finishWithAnim();
        } else if (id == R.id.share) {
            String socAccount = "";
            if (blog.weiboChecked) {
                socAccount += SsoConfig.WEIBO;
            }
            if (blog.renrenChecked) {
                socAccount += SsoConfig.QZONE;
            }
            if (socAccount.length() == 0) {
                Toast.makeText(blog, R.string.no_share_platform_bound, Toast.LENGTH_SHORT).show();
                return;
            }
            blog.loadingDialog = new CustomProgressDialog(blog, blog.getString(R.string.sharing));
            blog.loadingDialog.show();
            blog.shareContent(socAccount, blog.contentEdit.getText().toString(), blog.picUri,
                    blog.picPath);
        } else if (id == R.id.share_weibo) {
            blog.weiboChecked = tick(blog.weiboCheckBox, SsoConfig.WEIBO);
        } else if (id == R.id.share_renren) {
            blog.renrenChecked = tick(blog.renrenCheckBox, SsoConfig.QZONE);
        } else if (id == R.id.share_logo) {
            ActShareBlog.shareToWeixin(blog);
        }
    }

    private boolean tick(CheckBox box, String type) {
        if (!blog.isLoggedIn(type)) {
            box.setChecked(false);
            blog.startLogin(type);
            return false;
        }
        return box.isChecked();
    }
}
