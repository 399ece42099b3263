/* A two-argument suspend lambda under another name: Kotlin's Function2, so launch takes it. */
package functions;

public interface SuspendFunction2 extends kotlin.jvm.functions.Function2<Object, Object, Object>
{
}
