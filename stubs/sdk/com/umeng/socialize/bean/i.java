// Stand-in for the Umeng social SDK (third-party sign-in, not had here): the account a sign-in hands back.
package com.umeng.socialize.bean;

public class i {
    private final String openId;
    private final String accessToken;
    private final String nickname;
    private final Gender gender;

    public i(String openId, String accessToken, String nickname, Gender gender) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.nickname = nickname;
        this.gender = gender;
    }

    /** Nickname. */
    public String a() {
        return nickname;
    }

    /** Access token. */
    public String c() {
        return accessToken;
    }

    public Gender d() {
        return gender;
    }

    /** Open id. */
    public String f() {
        return openId;
    }
}
