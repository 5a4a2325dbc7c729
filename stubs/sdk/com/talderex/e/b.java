// Stand-in for the Douban SDK (sign-in page, not had here): the page opens straight at the address it would send the
// user back to, carrying the account a run sets in its fragment, or refused when none is set.
package com.talderex.e;

public class b {
    /** What the app resets before each sign-in. */
    public static class Session {
        public void a() {
            // The stand-in keeps no state between sign-ins, so there is nothing to reset.
        }
    }

    private static final Session SESSION = new Session();
    private static String account;

    /** The account the user signs in with; a null token makes every sign-in refused. */
    public static void setAccount(String accessToken, long expiresInSeconds) {
        account = accessToken == null ? null : "access_token=" + accessToken + "&expires_in=" + expiresInSeconds;
    }

    public static Session a() {
        return SESSION;
    }

    /** The address the sign-in page opens at. */
    public static String a(a_2 token) {
        return token.redirectUri + (account == null ? "?error=access_denied" : "#" + account);
    }
}
