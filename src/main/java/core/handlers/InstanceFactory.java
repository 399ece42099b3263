/* Makes a component's instance from the container it can read its dependencies from (ComponentFactory). */
package core.handlers;

public interface InstanceFactory {
    Object createInfo(DependencyContainer container);
}
