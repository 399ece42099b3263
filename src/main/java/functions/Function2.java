/* A two-argument function under another name: Kotlin's Function2, so launch and the store take it. */
package functions;

public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object>
{
}
