// Stand-in for the Sina Weibo SDK (posting, a remote service not had here): keeps each post it is handed and answers
// as a run sets; a post is not sent unless a test's own call sets an answer.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.net.g;

public class a_2 {
    private static String answer;
    private static String[] lastPost;

    /** The server's answer to the next posts; null makes them fail as not sent. */
    public static void setAnswer(String response) {
        answer = response;
    }

    /** The last post: text, picture URL, picture file. */
    public static String[] lastPost() {
        return lastPost;
    }

    private final com.weibo.sdk.android.a_2 token;

    public a_2(com.weibo.sdk.android.a_2 token) {
        this.token = token;
    }

    /** A text post. */
    public void a(String text, g listener) {
        post(text, null, null, listener);
    }

    /** A post with a picture on the web. */
    public void b(String text, String imageUrl, g listener) {
        post(text, imageUrl, null, listener);
    }

    /** A post with a picture file. */
    public void a(String text, String imagePath, g listener) {
        post(text, null, imagePath, listener);
    }

    private void post(String text, String imageUrl, String imagePath, g listener) {
        lastPost = new String[] {text, imageUrl, imagePath};
        if (answer == null) {
            listener.onError(new Exception("not sent"));
        } else {
            listener.onComplete(answer);
        }
    }
}
