/* The reply callback of a pigeon callback call under another name: see aa.s_2. */
package messages;

public class ReplyCallback extends aa.s_2 {
    public ReplyCallback(int kind) {
        super(kind);
    }
}
