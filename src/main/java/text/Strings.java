/* String building for the shrunk code: build appends the number and then the text to sb. */
package text;

public final class Strings {
    private Strings() {
    }

    public static String build(int value, String text, StringBuilder sb) {
        sb.append(value);
        sb.append(text);
        return sb.toString();
    }
}
