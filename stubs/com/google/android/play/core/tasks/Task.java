// Stand-in for Play Core tasks: the result of a Play store request. Here each request succeeds and is
// complete when made; its complete listeners are called on the main thread, as the library does.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** The task never fails, so the listener is never called. */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
