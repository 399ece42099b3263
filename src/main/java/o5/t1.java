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

    // The codec of the callback channels: values are handed through as they are.
    public static q8.l_2 C() {
        return new q8.l_2();
    }

    public static q8.l_2 callbackCodec() {
        return C();
    }

    public static int toInt(double value) {
        return (int) value;
    }
}
