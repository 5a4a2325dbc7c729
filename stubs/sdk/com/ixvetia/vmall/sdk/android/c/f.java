// Stand-in for the vmall ("IMAX") sharing SDK's account service (remote, not had here): answers with the account a
// run set (c.a_2.setAccount) when the uid is that account's.
package com.ixvetia.vmall.sdk.android.c;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
    /** The account as JSON: "uid", "nickname", "gender". */
    public interface Callback {
        void onComplete(JSONObject user);

        void onError(String message);
    }

    private static final f INSTANCE = new f();

    public static f b() {
        return INSTANCE;
    }

    public void a(String epId, String uid, Callback callback) {
        Bundle account = a_2.account();
        if (account == null || uid == null || !uid.equals(account.getString("uid"))) {
            callback.onError("no such user");
            return;
        }
        try {
            callback.onComplete(new JSONObject().put("uid", uid).put("nickname", account.getString("nickname"))
                    .put("gender", account.getString("gender")));
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
    }
}
