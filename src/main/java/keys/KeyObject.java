/* A key (Tink's Key): its parameters and the ID it must carry, or null. */
package keys;

import keyparams.KeyParameters;

public abstract class KeyObject {
    public abstract Integer getIdRequirement();

    public abstract KeyParameters getParameters();
}
