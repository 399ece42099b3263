/* Kotlin's intrinsics under another name: see q9.h_2. */
package app.runtime;

public final class Intrinsics extends q9.h_2 {
}
