// Stand-in for the zxing Android client's scanning screen (a camera, not had here): the camera "sees" the text a run
// puts in the Intent extra "scan_result" and hands it to a(String) once the preview runs.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatra.mspt.R;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_RESULT = "scan_result";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable decode = new Runnable() {
        public void run() {
            String text = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
            if (text != null) {
                // One sight of a code gives one result; the preview then waits for a restart.
                getIntent().removeExtra(EXTRA_SCAN_RESULT);
                a(text);
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.layout_capture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartPreviewAfterDelay(0L);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(decode);
        super.onPause();
    }

    /** A decoded text; returns whether it was taken. This screen just shows it. */
    public boolean a(String rawResult) {
        ((TextView) findViewById(R.id.status_view)).setText(rawResult);
        return true;
    }

    /** Scans again after the delay. */
    public void restartPreviewAfterDelay(long delayMs) {
        handler.removeCallbacks(decode);
        handler.postDelayed(decode, delayMs);
    }
}
