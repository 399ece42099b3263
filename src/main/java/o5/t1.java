/*
 * Kotlin runtime helpers under their shrunk name, and under util.MathUtil, math.MathUtil and
 * app.util.MathUtil, which extend it: the result check of a resumed body, the failure a caught
 * throwable becomes, a one-element list, a number narrowed to int, and the codec of the callback
 * channels.
 */
package o5;

import java.util.List;

public class t1 {
    // Throws the exception that a failed result holds; any other value passes.
    public static void h0(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static void throwOnFailure(Object result) {
        h0(result);
    }

    // The failed result that holds this throwable.
    public static Object k(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    public static List J(Object element) {
        return java.util.Collections.singletonList(element);
    }

    public static List listOf(Object... elements) {
        return java.util.Arrays.asList(elements);
    }

    // listOf(vararg): f9.i_2.o0.
    public static List o0(Object[] elements) {
        return java.util.Arrays.asList(elements);
    }

    // toList: a copy of the iterable as a list, f9.h_2.z0.
    public static List z0(Iterable iterable) {
        List list = new java.util.ArrayList();
        for (Object element : iterable) {
            list.add(element);
        }
        return list;
    }

    // The codec of the callback channels: values are handed through as they are.
    public static q8.l_2 C() {
        return new q8.l_2();
    }

    // The same codec under the name CallbackTask gives it (app.messaging.Codec).
    public static app.messaging.Codec callbackCodec() {
        return new app.messaging.Codec();
    }

    public static int toInt(double value) {
        return (int) value;
    }
}
