/*
 * Supplies the two keys for a maximum session length setting in minutes: C the namespaced one, E
 * the snake_case one; the int goes to n3.a_2.
 */
package app.dranetec;

public final class SessionsMaxDurationConfig extends n3.a_2 {

    public static SessionsMaxDurationConfig instance;

    @Override
    public final String C() {
        return "com.google.firebase.perf.SessionsMaxDurationMinutes";
    }

    @Override
    public final String E() {
        return "sessions_max_length_minutes";
    }

    public SessionsMaxDurationConfig(int i) {
        super(i);
    }
}
