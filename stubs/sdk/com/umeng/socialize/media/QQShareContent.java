// Stand-in for the Umeng social SDK (share, not had here): what a share to QQ carries.
package com.umeng.socialize.media;

public class QQShareContent {
    public String text;
    public String title;
    public String targetUrl;

    public void c(String text) {
        this.text = text;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
