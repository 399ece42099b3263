/*
 * Supplies through C the namespaced trace sampling key; E is not overridden, so n3.a_2's own
 * applies.
 */
package app.dranetec;

public final class TraceSamplingRateConfig extends n3.a_2 {

    public static TraceSamplingRateConfig instance;

    @Override
    public final String C() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }

    public TraceSamplingRateConfig(int i) {
        super(i);
    }
}
