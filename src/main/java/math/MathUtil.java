/* The Kotlin runtime helpers under another name: see o5.t1. */
package math;

public final class MathUtil extends o5.t1 {
}
