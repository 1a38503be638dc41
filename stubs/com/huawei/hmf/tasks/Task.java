// Stand-in for the HMS SDK (not served by any registry here): an already-finished asynchronous task.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Every task here is already finished when created, holding a result or an exception; a real HMS
 * task may still be pending when listeners are added.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> forFailure(Exception e) {
        return new Task<T>(null, e);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (exception == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
