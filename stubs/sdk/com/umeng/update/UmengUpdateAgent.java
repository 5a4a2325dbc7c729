// Stand-in for the Umeng update SDK (a remote update service, not had here): every check answers that there is no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    /** The quiet check at start-up. */
    public static void b(Context context) {
        Log.i("UmengUpdateAgent", "no update");
    }

    /** The check the user asks for. */
    public static void a(Context context) {
        Log.i("UmengUpdateAgent", "no update");
    }
}
