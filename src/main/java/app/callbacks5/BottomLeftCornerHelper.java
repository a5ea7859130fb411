/*
 * Returns the display's bottom-left rounded corner from the window insets, or null when it isn't
 * rounded.
 */
package app.callbacks5;

import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class BottomLeftCornerHelper {
    public static RoundedCorner getBottomLeft(WindowInsets windowInsets) {
        // 3 is RoundedCorner.POSITION_BOTTOM_LEFT.
        return windowInsets.getRoundedCorner(3);
    }
}
