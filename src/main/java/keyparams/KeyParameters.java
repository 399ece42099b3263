/* The parameters of a key (Tink's Parameters): whether keys made from them need an ID. */
package keyparams;

public abstract class KeyParameters {
    public abstract boolean hasIdRequirement();
}
