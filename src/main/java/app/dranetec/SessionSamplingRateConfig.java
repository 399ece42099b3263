/*
 * Supplies the two keys for the session sampling setting: C a namespaced rate key, E a snake_case
 * percentage key; the int goes to n3.a_2.
 */
package app.dranetec;

public final class SessionSamplingRateConfig extends n3.a_2 {

    public static SessionSamplingRateConfig instance;

    @Override
    public final String C() {
        return "com.google.firebase.perf.SessionSamplingRate";
    }

    @Override
    public final String E() {
        return "sessions_sampling_percentage";
    }

    public SessionSamplingRateConfig(int i) {
        super(i);
    }
}
