/* Kotlin's collectionSizeOrDefault under its shrunk name (p0): see collections.CollectionUtils. */
package f9;

public final class j {
    private j() {
    }

    public static int p0(Iterable iterable, int defaultSize) {
        return collections.CollectionUtils.sizeOrDefault(iterable, defaultSize);
    }
}
