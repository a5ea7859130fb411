/*
 * Returns the display's bottom-right rounded corner from the window insets, or null when it isn't
 * rounded.
 */
package app.callbacks5;

import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class BottomRightCornerHelper {
    public static RoundedCorner getBottomRight(WindowInsets windowInsets) {
        // 2 is RoundedCorner.POSITION_BOTTOM_RIGHT.
        return windowInsets.getRoundedCorner(2);
    }
}
