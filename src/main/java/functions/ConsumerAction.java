/* A one-argument function under another name: Kotlin's Function1; what it returns is not used. */
package functions;

public interface ConsumerAction extends kotlin.jvm.functions.Function1
{
}
