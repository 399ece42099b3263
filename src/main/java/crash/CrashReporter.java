/* The crash reporter under its other name (app.crash.CrashReporter). */
package crash;

import android.content.Context;

public class CrashReporter extends app.crash.CrashReporter {
    public CrashReporter(Context context) {
        super(context);
    }
}
