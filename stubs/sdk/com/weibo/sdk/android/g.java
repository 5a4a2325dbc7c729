// Stand-in for the Sina Weibo SDK (sign-in, not had here): the outcome of a sign-in; on success the values hold
// "access_token", "expires_in" (seconds) and "uid".
package com.weibo.sdk.android;

import android.os.Bundle;

public interface g {
    void onComplete(Bundle values);

    void onCancel();

    void onError(Exception e);
}
