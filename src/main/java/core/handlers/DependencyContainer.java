/* What a component factory reads its dependencies from (ComponentContainer): the instance of a type. */
package core.handlers;

public interface DependencyContainer {
    Object get(Class type);
}
