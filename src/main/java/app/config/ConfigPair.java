/* Two values handed on together: the updated keys first, then the values they now have. */
package app.config;

public final class ConfigPair {
    public final Object first;
    public final Object second;

    public ConfigPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
