/*
 * Chooses which value of the app's context a library-info component reports (the version
 * extractors): kind 19 the target SDK, 20 the minimum SDK, 21 the device type, any other the
 * installer. TaskHandler.createInfo reads it.
 */
package extract;

public final class InfoSelector {
    public final int kind;

    public InfoSelector(int kind) {
        this.kind = kind;
    }
}
