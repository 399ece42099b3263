/* Firebase Performance's logger under its long name: see o6.a_2. */
package logging;

public final class AndroidLogger extends o6.a_2 {
    private static final AndroidLogger instance = new AndroidLogger();

    public static AndroidLogger getInstance() {
        return instance;
    }
}
