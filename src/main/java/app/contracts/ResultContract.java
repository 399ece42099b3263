/*
 * What an activity result request starts and what its result becomes (ActivityResultContract).
 * A request whose result is known at once gives it from getSynchronousResult and starts nothing.
 */
package app.contracts;

import android.content.Context;
import android.content.Intent;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);

    public ImmediateResult getSynchronousResult(Context context, Object input) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
