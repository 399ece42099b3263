/* Kotlin's lazy value under another name: see e9.i_2. */
package app.lang;

public class LazyValue extends e9.i_2 {
    public LazyValue(p9.a_2 initializer) {
        super(initializer);
    }
}
