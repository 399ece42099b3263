/* The plugin's log levels with codes equal to their positions; a level shows the ones up to it. */
package app.ble;

public enum LogLevel {
    NONE(0),
    ERROR(1),
    WARNING(2),
    INFO(3),
    DEBUG(4),
    VERBOSE(5);

    public final int code;

    LogLevel(int code) {
        this.code = code;
    }
}
