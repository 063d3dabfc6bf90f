// Stand-in for Google Play services' com.google.android.gms.tasks.Task (not served by Maven
// Central): the stand-ins' work is done when the task is made, so listeners hear the result at once.
// A stand-in task never fails.
package com.google.android.gms.tasks;

import android.app.Activity;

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

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
