// Stand-in for the Umeng feedback SDK (a remote feedback service, not had here): a sync finds no new reply.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Fetches new replies to the user's feedback. */
    public void c() {
        Log.i("FeedbackAgent", "no reply for " + context.getPackageName());
    }
}
