/*
 * The component runtime (ComponentRuntime) that the Firebase setup starts with the app: each
 * registered component is made inside a trace section named after it (ComponentMonitor,
 * TaskHandler kind 1), and what it provides joins the set of its type (a ProviderSet), so the
 * library-info components FirebaseCommonRegistrar registers give one LibraryInfo each. fanOut
 * hands a handler to two event publishers as one (TaskHandler.dispatchAll).
 */
package app.components;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import core.handlers.ComponentSpec;
import core.handlers.DependencyContainer;
import core.handlers.TaskHandler;
import dispatch.Dispatcher;

public final class ComponentRuntime implements DependencyContainer {
    public final Context context;
    public final Map<Class, ProviderSet> sets = new ConcurrentHashMap<>();

    public ComponentRuntime(Context context, Map<String, ComponentSpec> components) {
        this.context = context;
        for (Map.Entry<String, ComponentSpec> component : components.entrySet()) {
            Object made = new TaskHandler(component.getKey(), 1, component.getValue()).createInfo(this);
            for (Class type : component.getValue().provided) {
                sets.computeIfAbsent(type, t -> new ProviderSet(Collections.emptySet())).add(() -> made);
            }
        }
    }

    @Override
    public Object get(Class type) {
        if (type == Context.class) {
            return context;
        }
        Set values = setOf(type);
        return values.isEmpty() ? null : values.iterator().next();
    }

    public Set setOf(Class type) {
        ProviderSet set = sets.get(type);
        return set == null ? Collections.emptySet() : (Set) set.get();
    }

    public static Dispatcher fanOut(Dispatcher first, Dispatcher second) {
        return new TaskHandler(first, 0, second);
    }
}
