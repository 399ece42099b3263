/* Kotlin's string concatenation helper under its shrunk name (l) and as concat; app.text.TextUtil extends it. */
package f1;

public class a_2 {
    public static String l(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second) {
        return l(first, second);
    }
}
