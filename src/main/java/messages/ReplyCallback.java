/* The reply callback of a pigeon callback call under another name: see app.callbacks.ReplyCallback. */
package messages;

public class ReplyCallback extends app.callbacks.ReplyCallback {
    public ReplyCallback(int kind) {
        super(kind);
    }
}
