/* Key material handed to a PrimitiveFactory: value is what the factory gets. */
package keys;

public interface KeyMaterial {
    Object value();
}
