/* Starts the given intent; its result is an ActivityResult (StartActivityForResult). */
package app.contracts;

import android.content.Context;
import android.content.Intent;

import app.result.ActivityResult;

public class StartForResult extends ResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        return (Intent) input;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
