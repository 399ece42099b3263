/* Told of a remote-config update (ConfigUpdateListener): ComponentTask kind 22 hands it both halves of a ConfigPair. */
package app.config;

public interface ConfigUpdater {
    void applyUpdate(Object first, Object second);
}
