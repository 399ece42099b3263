/* Trims a key or value, then cuts it to at most max characters; null stays null. */
package app.persist;

public final class Trimmer {
    private Trimmer() {
    }

    public static String truncate(int max, String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.length() > max ? value.substring(0, max) : value;
    }
}
