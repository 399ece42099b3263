/* Where one core channel call is answered: an outcome's value, or an error. */
package app.bridge;

import app.lang.Outcome;
import io.flutter.plugin.common.MethodChannel;

public final class ReplyTarget {
    public final MethodChannel.Result result;

    public ReplyTarget(MethodChannel.Result result) {
        this.result = result;
    }

    public void reply(Outcome outcome) {
        result.success(outcome.value);
    }
}
