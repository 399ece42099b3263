/* Receives the result of an activity started for one (ActivityResultCallback). */
package app.result;

public interface ResultCallback {
    void onResult(Object result);
}
