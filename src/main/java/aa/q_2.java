/* Kotlin's NoWhenBranchMatchedException under its shrunk name: a when over an enum met a value it has no branch for. */
package aa;

public final class q_2 extends kotlin.NoWhenBranchMatchedException {
}
