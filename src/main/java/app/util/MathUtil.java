/* The Kotlin runtime helpers under another name: see util.MathUtil. */
package app.util;

public final class MathUtil extends util.MathUtil {
}
