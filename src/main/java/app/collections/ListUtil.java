/* The Kotlin collection helpers under another name: see util.MathUtil. */
package app.collections;

public final class ListUtil extends util.MathUtil {
}
