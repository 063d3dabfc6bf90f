// Stand-in for Google Play services' com.google.android.gms.tasks.Task (not served by Maven
// Central): the outcome of work, handed to the listeners once it is known.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public synchronized void setResult(T result) {
        this.result = result;
        finish();
    }

    public synchronized void setException(Exception exception) {
        this.exception = exception;
        finish();
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return whenComplete(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    private synchronized Task<T> whenComplete(Runnable runnable) {
        if (complete) {
            runnable.run();
        } else {
            waiting.add(runnable);
        }
        return this;
    }

    private void finish() {
        complete = true;
        waiting.forEach(Runnable::run);
        waiting.clear();
    }
}
