/*
 * Tone-curve pass that turns control points into 256-entry lookup curves and finds the shader's
 * "mix" uniform at init. createCurve needs no instance: it sorts the points by x, evaluates a
 * piecewise-linear curve at 256 evenly spaced inputs, and clamps each output to 0..1.
 */
package gpu;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Tone curve pass: one 256-entry curve per channel, built from control points in 0..1. */
public class ToneCurveFilter extends RenderFilter {
    public boolean curvesLocked = false;
    public int mixLocation = -1;
    public int curveTextureId = -1;
    public PointF[] rgbControlPoints;
    public PointF[] redControlPoints;
    public PointF[] greenControlPoints;
    public PointF[] blueControlPoints;
    public float[] rgbCurve;
    public float[] redCurve;
    public float[] greenCurve;
    public float[] blueCurve;

    @Override
    public void onInit() {
        super.onInit();
        mixLocation = uniform("mix");
    }

    /** Linear interpolation through the sorted points; an empty list gives the identity curve. */
    public static float[] createCurve(PointF[] points) {
        float[] curve = new float[256];
        // Sorting a new list leaves the caller's array in its order; a null array acts like an
        // empty one and gives the identity curve.
        List<PointF> sorted = points == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(points));
        Collections.sort(sorted, (a, b) -> Float.compare(a.x, b.x));
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            float y = x;
            if (!sorted.isEmpty()) {
                // Inputs before the first point or past the last take that end point's y, so the
                // curve is flat outside the points' range.
                if (x <= sorted.get(0).x) {
                    y = sorted.get(0).y;
                } else if (x >= sorted.get(sorted.size() - 1).x) {
                    y = sorted.get(sorted.size() - 1).y;
                } else {
                    // The scan stops at the first point whose x is at least x. With points (0,0)
                    // and (1,0.5), i=51 gives x=0.2 and y=0.1.
                    for (int k = 1; k < sorted.size(); k++) {
                        PointF p0 = sorted.get(k - 1);
                        PointF p1 = sorted.get(k);
                        if (x <= p1.x) {
                            float span = p1.x - p0.x;
                            y = span <= 0f ? p1.y : p0.y + (p1.y - p0.y) * (x - p0.x) / span;
                            break;
                        }
                    }
                }
            }
            // Outputs stay in 0..1 even when control points lie outside it; a point at y=1.3
            // stores 1.
            curve[i] = Math.max(0f, Math.min(1f, y));
        }
        return curve;
    }
}
