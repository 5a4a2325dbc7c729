// Stand-in for the QQ Connect SDK (not had here): the outcome of a request to the QQ open API.
package com.tencent.tauth;

import org.json.JSONObject;

public interface b {
    void onComplete(JSONObject response);

    void onError(Exception e);
}
