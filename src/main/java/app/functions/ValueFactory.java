/* A no-argument lambda under another name (method create): a p9.a_2 whose a is create. */
package app.functions;

public interface ValueFactory extends p9.a_2 {
    Object create();

    @Override
    default Object a() {
        return create();
    }
}
