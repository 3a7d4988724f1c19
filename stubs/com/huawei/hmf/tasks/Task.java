/*
 * Stand-in for Huawei's task library (com.huawei.hmf:tasks): the result of work done for the
 * caller. The work runs when the task is made; its end is posted to the main thread, where the
 * listeners added by then are called (listeners added later are called at once).
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<TResult> {
    private final List<OnSuccessListener<TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public Task(Callable<TResult> work) {
        TResult value = null;
        Exception failure = null;
        try {
            value = work.call();
        } catch (Exception e) {
            failure = e;
        }
        TResult finalValue = value;
        Exception finalFailure = failure;
        new Handler(Looper.getMainLooper()).post(() -> complete(finalValue, finalFailure));
    }

    private void complete(TResult value, Exception failure) {
        complete = true;
        result = value;
        exception = failure;
        if (failure == null) {
            for (OnSuccessListener<TResult> listener : successListeners) {
                listener.onSuccess(value);
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(failure);
            }
        }
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!complete) {
            failureListeners.add(listener);
        } else if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
