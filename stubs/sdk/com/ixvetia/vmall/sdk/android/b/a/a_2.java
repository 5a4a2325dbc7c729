// Stand-in for the vmall ("IMAX") sharing SDK's posting (remote, not had here): keeps each post it is handed and
// answers as a run sets; a post is not sent unless a test's own call sets an answer.
package com.ixvetia.vmall.sdk.android.b.a;

public class a_2 {
    public interface Callback {
        void onComplete(String response);

        void onError(String message);
    }

    private static final a_2 INSTANCE = new a_2();
    private static String answer;
    private static String[] lastPost;

    /** The server's answer to the next posts; null makes them fail as not sent. */
    public static void setAnswer(String response) {
        answer = response;
    }

    /** The last post: target, text, picture URL, latitude, longitude. */
    public static String[] lastPost() {
        return lastPost;
    }

    public static a_2 b() {
        return INSTANCE;
    }

    public void a(String epId, String text, String photoUrl, String lat, String lng, Callback callback) {
        lastPost = new String[] {epId, text, photoUrl, lat, lng};
        if (answer == null) {
            callback.onError("not sent");
        } else {
            callback.onComplete(answer);
        }
    }
}
