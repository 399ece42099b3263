/*
 * The deep equality and hash of pigeon's data classes: arrays compare by
 * content, lists and maps entry by entry with the same rule, anything else with equals.
 */
package app.ble;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PigeonUtils {
    private PigeonUtils() {
    }

    /**
     * Two lists are equal only with the same size and pairwise deep-equal elements in index order.
     * So [[1, 2]] equals [[1, 2]] but not [[2, 1]]. Mixed kinds, such as a List and an array, fall
     * to Objects.deepEquals.
     */
    public static boolean deepEquals(Object a, Object b) {
        if (a instanceof List && b instanceof List) {
            List first = (List) a;
            List second = (List) b;
            if (first.size() != second.size()) {
                return false;
            }
            for (int i = 0; i < first.size(); i++) {
                if (!deepEquals(first.get(i), second.get(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map first = (Map) a;
            Map second = (Map) b;
            if (first.size() != second.size()) {
                return false;
            }
            // With equal sizes, every key of first being found in second means both have the same
            // keys. containsKey tells a missing key apart from one mapped to null.
            for (Object key : first.keySet()) {
                if (!second.containsKey(key) || !deepEquals(first.get(key), second.get(key))) {
                    return false;
                }
            }
            return true;
        }
        // Objects.deepEquals compares arrays by content, so two byte[]{1, 2} are equal. null
        // equals only null.
        return Objects.deepEquals(a, b);
    }

    /**
     * Hashes agree with deepEquals. A list starts at 1 and folds result * 31 + element hash, so
     * [a] gives 31 + deepHash(a). A map sums key ^ value per entry, so entry order does not change
     * it.
     */
    public static int deepHash(Object value) {
        if (value instanceof List) {
            int result = 1;
            for (Object element : (List) value) {
                result = result * 31 + deepHash(element);
            }
            return result;
        }
        if (value instanceof Map) {
            int result = 0;
            for (Object entry : ((Map) value).entrySet()) {
                result += deepHash(((Map.Entry) entry).getKey()) ^ deepHash(((Map.Entry) entry).getValue());
            }
            return result;
        }
        // Wrapping the array in a one-element Object[] lets Arrays.deepHashCode hash primitive
        // arrays by content. A null value hashes to 0.
        return value != null && value.getClass().isArray() ? Arrays.deepHashCode(new Object[]{value}) : Objects.hashCode(value);
    }
}
