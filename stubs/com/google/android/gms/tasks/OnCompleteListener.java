// Stand-in for Google Play services' OnCompleteListener: called with a Task once it is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
