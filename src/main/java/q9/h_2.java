/*
 * Kotlin's intrinsics under their shrunk name, and under intrinsics.Intrinsics and
 * app.runtime.Intrinsics, which extend it: equality that allows null, and the null checks of
 * values and parameters, each handing on to kotlin.jvm.internal.Intrinsics.
 */
package q9;

import kotlin.jvm.internal.Intrinsics;

public class h_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return a(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    // A value that a platform call returned must not be null.
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValueNotNull(Object value, String expression) {
        d(value, expression);
    }

    // A parameter must not be null.
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        e(value, name);
    }
}
