/*
 * Makes instances of the shared classes that issue 10 joins (app.dispatch.ComponentTask,
 * plugin.callbacks.BackgroundTask, core.handlers.TaskHandler) for the owners that hand work to
 * them. Until those classes compile they are looked up by name, and a call here throws
 * IllegalStateException; issue 10 replaces each body with the plain constructor call.
 */
package app.components;

public final class SharedTasks {
    private SharedTasks() {
    }

    public static Runnable component(Object target, int kind, Object argument) {
        return (Runnable) make("app.dispatch.ComponentTask", new Class[]{Object.class, int.class, Object.class}, target, kind, argument);
    }

    public static Runnable background(Object target, Object key, Object value, Object callback, int kind) {
        return (Runnable) make("plugin.callbacks.BackgroundTask", new Class[]{Object.class, Object.class, Object.class, Object.class, int.class}, target, key, value, callback, kind);
    }

    public static Object handler(Object primary, int kind, Object secondary) {
        return make("core.handlers.TaskHandler", new Class[]{Object.class, int.class, Object.class}, primary, kind, secondary);
    }

    private static Object make(String className, Class[] types, Object... arguments) {
        try {
            return Class.forName(className).getConstructor(types).newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + " is not joined yet (issue 10)", e);
        }
    }
}
