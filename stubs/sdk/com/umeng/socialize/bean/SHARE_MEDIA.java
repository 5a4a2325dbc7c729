// Stand-in for the Umeng social SDK (third-party sign-in and share, not had here): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN
}
