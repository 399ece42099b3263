/*
 * Supplies through C the namespaced key for a foreground trace event count; E is not overridden,
 * so n3.a_2's version applies.
 */
package app.dranetec;

public final class TraceEventCountForegroundConfig extends n3.a_2 {

    public static TraceEventCountForegroundConfig instance;

    @Override
    public final String C() {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }

    public TraceEventCountForegroundConfig(int i) {
        super(i);
    }
}
