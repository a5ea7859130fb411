/*
 * Brush settings passed into and out of DrawingView; alpha defaults to 100, which leaves
 * useHardNess unchanged.
 */
package app.imaging.sticker;

public final class PaintParams {

    public float hardness;
    public float size;
    public int alpha = 100;
    public int opacity = 100;
    public int circleSize = 50;
    public int strokeSize = 50;
}
