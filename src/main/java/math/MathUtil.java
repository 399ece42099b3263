/* The Kotlin runtime helpers under another name: see util.MathUtil. */
package math;

public final class MathUtil extends util.MathUtil {
}
