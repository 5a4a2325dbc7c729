// Stand-in for the Tencent Weibo SDK (not had here): the helper the app resets before each sign-in.
package com.tencent.weibo.f;

public class b {
    /** What the app resets before each sign-in. */
    public static class Session {
        public void a() {
            // The stand-in keeps no state between sign-ins, so there is nothing to reset.
        }
    }

    private static final Session SESSION = new Session();

    public static Session a() {
        return SESSION;
    }
}
