/*
 * The deep equality and hash of pigeon's data classes, under their shrunk name: arrays compare by
 * content, lists and maps entry by entry with the same rule, anything else with equals.
 */
package gb;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class b_2 {
    private b_2() {
    }

    public static boolean w(Object a, Object b) {
        if (a instanceof List && b instanceof List) {
            List first = (List) a;
            List second = (List) b;
            if (first.size() != second.size()) {
                return false;
            }
            for (int i = 0; i < first.size(); i++) {
                if (!w(first.get(i), second.get(i))) {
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
            for (Object key : first.keySet()) {
                if (!second.containsKey(key) || !w(first.get(key), second.get(key))) {
                    return false;
                }
            }
            return true;
        }
        return Objects.deepEquals(a, b);
    }

    public static int y(Object value) {
        if (value instanceof List) {
            int result = 1;
            for (Object element : (List) value) {
                result = result * 31 + y(element);
            }
            return result;
        }
        if (value instanceof Map) {
            int result = 0;
            for (Object entry : ((Map) value).entrySet()) {
                result += y(((Map.Entry) entry).getKey()) ^ y(((Map.Entry) entry).getValue());
            }
            return result;
        }
        return value != null && value.getClass().isArray() ? Arrays.deepHashCode(new Object[]{value}) : Objects.hashCode(value);
    }
}
