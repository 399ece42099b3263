/* The base of lambda classes that know how many arguments they take: Kotlin's Lambda. */
package app.runtime;

public abstract class ArityLambda extends kotlin.jvm.internal.Lambda {
    public ArityLambda(int arity) {
        super(arity);
    }
}
