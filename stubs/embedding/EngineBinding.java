/* Flutter engine stand-in: what a plugin gets when attached to an engine (FlutterPluginBinding). */
package embedding;

import android.content.Context;

public final class EngineBinding {
    public final Context context;
    public final q8.f_2 messenger;

    public EngineBinding(Context context, q8.f_2 messenger) {
        this.context = context;
        this.messenger = messenger;
    }
}
