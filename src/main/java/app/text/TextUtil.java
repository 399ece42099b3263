/* The string concatenation helper under another name: see f1.a_2. */
package app.text;

public final class TextUtil extends f1.a_2 {
}
