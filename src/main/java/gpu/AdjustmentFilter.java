package gpu;

/** Adjustment pass; activeCurve is one of the two curve tables. */
public class AdjustmentFilter extends RenderFilter {
    public float[] curveA;
    public float[] curveR;
    public float[] activeCurve;
}
