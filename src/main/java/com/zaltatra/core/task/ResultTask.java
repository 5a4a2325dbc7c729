/*
 * Fixes BaseTask's parameter and progress types to Void, so subclasses choose only the result
 * type. Both constructors forward their arguments unchanged.
 */
package com.zaltatra.core.task;

import android.app.Activity;

public abstract class ResultTask<Result> extends BaseTask<Void,Void,Result> {

    public ResultTask(Activity activity, int titleRes, int errorMessageRes,
            boolean showErrorToast, boolean showProgress, boolean playSound) {
        super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
    }

    public ResultTask(Activity activity)
    {
        super(activity);
    }

}
