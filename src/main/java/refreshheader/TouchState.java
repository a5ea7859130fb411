package refreshheader;

import android.graphics.PointF;

/**
 * Mutable holder for a touch point and whether it is held.
 */
public final class TouchState {

    /** The current pointer coordinates. */
    public PointF point;

    /** Whether the touch is held. */
    public boolean pressed;
}
