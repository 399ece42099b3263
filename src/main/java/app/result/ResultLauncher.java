/* Starts an activity whose result reaches a ResultCallback (ActivityResultLauncher). */
package app.result;

import android.content.Intent;

public interface ResultLauncher {
    void launch(Intent input);
}
