/* Where one core channel call is answered: an outcome's value, or an error. */
package app.bridge;

import app.lang.Outcome;

public final class ReplyTarget {
    public final p8.i_2 result;

    public ReplyTarget(p8.i_2 result) {
        this.result = result;
    }

    public void reply(Outcome outcome) {
        result.success(outcome.value);
    }
}
