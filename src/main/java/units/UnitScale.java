/*
 * Storage units by number, 1 terabytes to 5 bytes (StorageUnit): factor is how many bytes one of
 * them holds, so factor(5) * bytes / 1024 is the count in kilobytes.
 */
package units;

public final class UnitScale {
    private UnitScale() {
    }

    public static long factor(int unit) {
        return 1L << (10 * (5 - unit));
    }
}
