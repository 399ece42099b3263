/* The firebase_core plugin under its other name (firebasecore.CorePlugin). */
package app.plugins;

public class CorePlugin extends firebasecore.CorePlugin {
}
