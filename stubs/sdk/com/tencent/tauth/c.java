// Stand-in for the QQ Connect SDK (sign-in, not had here): the outcome of a sign-in; on success the answer holds
// "access_token", "expires_in" (seconds) and "openid".
package com.tencent.tauth;

import org.json.JSONObject;

public interface c {
    void onComplete(JSONObject response);

    void onError(String message);

    void onCancel();
}
