/*
 * The reply callback that a pigeon callback call gets, under its shrunk name: a merged lambda over
 * the Result<Unit> of a message to Dart that does nothing with it; kind only tells which call made
 * it. app.callbacks.ReplyCallback and messages.ReplyCallback extend it.
 */
package aa;

public class s_2 implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public s_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        return kotlin.Unit.INSTANCE;
    }
}
