/* Holds the receiver that a posted result is handed to. */
package app.holders;

public final class DelegateHolder {
    public final Object delegate;

    public DelegateHolder(Object delegate) {
        this.delegate = delegate;
    }
}
