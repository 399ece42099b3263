/*
 * Supplies through C the namespaced key for a background trace event count; E is not overridden,
 * so n3.a_2's version applies.
 */
package app.dranetec;

public final class TraceEventCountBackgroundConfig extends n3.a_2 {

    public static TraceEventCountBackgroundConfig instance;

    @Override
    public final String C() {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }

    public TraceEventCountBackgroundConfig(int i) {
        super(i);
    }
}
