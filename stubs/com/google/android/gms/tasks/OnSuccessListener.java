// Stand-in for Google Play services' OnSuccessListener (the listener of the stand-in Task).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
