/* Hears how far the user has scrolled a custom tab (EngagementSignalsCallback). */
package app.tabs;

import android.os.Bundle;

public interface ScrollCallbackRelay {
    void onGreatestScrollPercentageIncreased(int scrollPercentage, Bundle extras);
}
