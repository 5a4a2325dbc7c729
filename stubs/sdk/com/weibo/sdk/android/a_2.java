// Stand-in for the Sina Weibo SDK (not had here): a signed-in user's token.
package com.weibo.sdk.android;

public class a_2 {
    public final String token;
    public final String expiresIn;

    public a_2(String token, String expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }
}
