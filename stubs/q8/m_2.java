/* Flutter engine stand-in: a method call, its name and its arguments (MethodCall). */
package q8;

import java.util.Map;

public final class m_2 {
    public final String method;
    public final Object arguments;

    public m_2(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    // The named argument of a map of arguments, or null.
    public Object a(String key) {
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }

    public Object argument(String key) {
        return a(key);
    }
}
