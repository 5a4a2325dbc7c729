// Stand-in for the open APIs of the share platforms (Douban, Renren, Tencent Weibo), which can't be had here:
// a post is kept, not sent, and answers what a test sets (not sent when none is set).
package com.zaltatra.core.sso;

import java.io.IOException;
import java.util.Map;

public class SnsPost {
    static String answer;
    static String lastPlatform;
    static Map<String, String> lastFields;

    /** Sets the answer the next posts get; null: they are not sent. */
    public static void setAnswer(String body) {
        answer = body;
    }

    /**
     * @param platform the platform and call (e.g. "douban", "renren/status/put")
     * @param fields form fields
     * @param picField name of the picture part, used only when picPath is given
     * @param bearer access token, or null
     * @return the answer a test set
     * @throws IOException when no answer is set: the post is not sent
     */
    static String post(String platform, Map<String, String> fields, String picField, String picPath,
                       String bearer) throws IOException {
        lastPlatform = platform;
        lastFields = fields;
        if (answer == null) {
            throw new IOException("not sent");
        }
        return answer;
    }
}
