/* Parameters handed to a PrimitiveFactory: value is what the factory gets. */
package crypto;

public interface KeyParameters {
    Object value();
}
