/* Flutter engine stand-in: a listener for activity results (PluginRegistry.ActivityResultListener). */
package q8;

import android.content.Intent;

public interface r_2 {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
