/*
 * The reply callback that a pigeon callback call gets: a merged lambda over the Result<Unit> of a
 * message to Dart that does nothing with it; kind only tells which call made it.
 * messages.ReplyCallback is the same callback under another name.
 */
package app.callbacks;

public class ReplyCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public ReplyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        return kotlin.Unit.INSTANCE;
    }
}
