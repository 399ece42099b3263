/* A variable that a runnable captures and that is set after the runnable is made (value). */
package ref;

public final class ValueHolder {
    public Object value;
}
