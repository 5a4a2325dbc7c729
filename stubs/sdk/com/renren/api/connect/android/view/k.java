// Stand-in for the Renren Connect SDK (sign-in, not had here): the outcome of a sign-in; on success the values hold
// "access_token" and "expires_in" (seconds).
package com.renren.api.connect.android.view;

import android.os.Bundle;

public interface k {
    void onComplete(Bundle values);

    void onCancel();

    void onError(String message);
}
