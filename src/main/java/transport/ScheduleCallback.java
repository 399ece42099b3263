/* Told whether an event was scheduled: null when it was persisted, else why not. */
package transport;

public interface ScheduleCallback {
    void onSchedule(Exception e);
}
