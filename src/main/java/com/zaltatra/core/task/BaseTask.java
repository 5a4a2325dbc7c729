/*
 * Wraps AsyncTask so that subclasses supply only two things. runTask runs in the background, and
 * onResult receives its exception and result on the UI thread. Around them, the task can show a
 * progress dialog, play a sound and toast an error, each switched by a flag set at construction.
 */
package com.zaltatra.core.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.LogUtil;
import com.zaltatra.core.utils.SoundPlayer;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;

public abstract class BaseTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
    private static final String TAG = BaseTask.class.getSimpleName();
    protected CustomProgressDialog progressDialog;
    protected Activity activity;
    protected int titleRes;
    protected int errorMessageRes;
    protected boolean showErrorToast;
    protected boolean showProgress;
    protected boolean playSound;
    protected Exception error;

    /**
     * Leaves titleRes and errorMessageRes at 0 with every option off, so no resource is ever
     * looked up.
     */
    public BaseTask(final Activity activity) {
        this.activity = activity;
        showErrorToast = false;
        showProgress = false;
        playSound = false;
    }

    public BaseTask(final Activity activity, final int titleRes,
            final int errorMessageRes, final boolean showErrorToast,
            final boolean showProgress, final boolean playSound) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.errorMessageRes = errorMessageRes;
        this.showErrorToast = showErrorToast;
        this.showProgress = showProgress;
        this.playSound = playSound;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // titleRes must name a valid string whenever showProgress is true.
        if (showProgress) {
            progressDialog = new CustomProgressDialog(activity,
                    activity.getString(titleRes));
            progressDialog.show();
        }
    }

    /**
     * A cancelled AsyncTask runs this instead of onPostExecute, so onResult is not called after
     * cancellation.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (showProgress)
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Any exception from runTask is stored in error and the result stays null. Failures therefore
     * reach onResult instead of escaping on the worker thread.
     */
    protected Result doInBackground(Params... paramArrayOfParams) {
        Result data = null;
        try {
            data = runTask();
        } catch (Exception e) {
            this.error = e;
            e.printStackTrace();
            LogUtil.logError(TAG, e.getMessage());
        }
        return data;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (showProgress)
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (playSound)
            SoundPlayer.play(activity, R.raw.voice);

        // The exception message is the format argument of errorMessageRes. A message that
        // StringUtils.isEmpty reports as empty is passed as an empty string.
        if (showErrorToast && error != null) {
            String errorMessage = StringUtils.isEmpty(error.getMessage()) ? ""
                    : error.getMessage();
            Toast.makeText(activity,
                    activity.getString(errorMessageRes, errorMessage),
                    Toast.LENGTH_LONG).show();
        }
        // Runs last, after the dialog is dismissed and any sound and toast have started.
        onResult(error, result);
    }

    protected abstract void onResult(Exception ex, Result result);

    protected abstract Result runTask() throws Exception;
}
