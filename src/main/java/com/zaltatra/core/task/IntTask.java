/*
 * Runs compute in the background through computeResult and reports completion through callbacks.
 * It uses the BaseTask constructor with every option off, so nothing is shown or played.
 */
package com.zaltatra.core.task;

import android.app.Activity;

import com.zaltatra.core.exception.LocationException;

public abstract class IntTask extends ResultTask<Integer>
{

    protected void onNetworkError() 
    {
        
    }
    
    @Override
    protected Integer runTask() throws Exception
    {
        return computeResult();
    }

    protected Integer computeResult() throws Exception
    {
        return compute();
    }
    
    protected abstract int compute() throws Exception;

    /**
     * On error, only a LocationException calls onNetworkError, which does nothing by default, and
     * other exceptions call no extra callback. onFinished runs in every case.
     */
    @Override
    protected void onResult(Exception ex, Integer data)
    {
        if (ex != null)
        {
            if (ex instanceof LocationException)
            {
                onNetworkError();
            }
        }
        else
        {
            onSuccess();
        }
        onFinished();
    }
    
    protected abstract void onSuccess();
    
    protected abstract void onFinished();

    public IntTask(Activity activity)
    {
        super(activity);
    }
    
}
