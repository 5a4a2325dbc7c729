/*
 * An integer task whose compute runs in the background. It calls onSuccess only when compute threw
 * nothing, and calls onFinished every time.
 */
package com.zaltatra.core.task;

import android.app.Activity;

import com.zaltatra.mspt.R;

public abstract class LoadingTask extends ResultTask<Integer> 
{
    @Override
    protected Integer runTask() throws Exception
    {
        return computeResult();
    }

    protected Integer computeResult() throws Exception 
    {
        return compute();
    }
    
    public abstract int compute() throws Exception;

    protected void onResult(Exception ex, Integer data)
    {
        if (ex == null) 
        {
            onSuccess();
        }
        onFinished();
    }
    
    public abstract void onSuccess();
    
    public abstract void onFinished();

    /**
     * Sets the loading and fail_refresh strings, but with every flag false neither is shown unless
     * a subclass turns the flags on.
     */
    public LoadingTask(Activity activity)
    {
        super(activity, R.string.loading, R.string.fail_refresh,false, false, false);
    }
}
