/* Stands in for Play services' OnFailureListener: onFailure gets a task's failure. */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
