/*
 * Kotlin runtime helpers, also under math.MathUtil, app.util.MathUtil and
 * app.collections.ListUtil, which extend it: the result check of a resumed body, a list of
 * values, a number narrowed to int, and the codec of the callback channels.
 */
package util;

import java.util.List;

public class MathUtil {
    // Throws the exception that a failed result holds; any other value passes.
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static List listOf(Object... elements) {
        return java.util.Arrays.asList(elements);
    }

    // The codec of the callback channels: values are handed through as they are.
    public static app.messaging.Codec callbackCodec() {
        return new app.messaging.Codec();
    }

    public static int toInt(double value) {
        return (int) value;
    }
}
