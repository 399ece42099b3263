/* A component as registered (Component): the types it provides and the factory that makes it. */
package core.handlers;

import java.util.List;

public final class ComponentSpec {
    public final List<Class> provided;
    public final InstanceFactory factory;

    public ComponentSpec(List<Class> provided, InstanceFactory factory) {
        this.provided = provided;
        this.factory = factory;
    }
}
