package app.editor3;

import app.filter2.AdjustType;

/**
 * One adjust point placed on the photo in AdjustShapeView: its tool type and strength, its
 * position (view coordinates x/y, fractions relX/relY of the image frame it was placed on, and the
 * clamped on-screen centre screenX/screenY that onDraw writes), its drawn radius and touch size,
 * and its selection state. The id is the creation time in milliseconds, so it also orders the
 * points on the timeline.
 */
public final class AdjustShape implements Cloneable {
    public long id;
    public AdjustType type = AdjustType.BRIGHTNESS;
    public int value = 50;
    public int radius = 25;
    public int size;
    public float x;
    public float y;
    public float relX;
    public float relY;
    public float screenX;
    public float screenY;
    public float frameLeft;
    public float frameTop;
    public float frameWidth;
    public float frameHeight;
    public boolean selected;
    public boolean isNew;
    public boolean editing;

    /** The flags argument is unused: every field starts at its default and the caller sets them. */
    public AdjustShape(int flags) {
    }

    /**
     * True when (touchX, touchY) falls inside the point's touch box: size pixels around the
     * on-screen centre on each side (the same box the popup is placed around).
     */
    public boolean hitTest(float touchX, float touchY) {
        return Math.abs(touchX - screenX) <= size && Math.abs(touchY - screenY) <= size;
    }

    /** A field-for-field copy (the template AdjustShapeView copies new points from). */
    @Override
    public AdjustShape clone() {
        try {
            return (AdjustShape) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
