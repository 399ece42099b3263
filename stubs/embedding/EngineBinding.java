/* Flutter engine stand-in: what a plugin gets when attached to an engine (FlutterPluginBinding). */
package embedding;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;

public final class EngineBinding {
    public final Context context;
    public final BinaryMessenger messenger;

    public EngineBinding(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }
}
