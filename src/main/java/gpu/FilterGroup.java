/*
 * Keeps the edit pipeline's passes in filters, flattens any nested FilterGroup into mergedFilters
 * and draws them through one GPUImageFilterGroup chain built from that flat list.
 * updateMergedFilters must run after filters changes, since the chain sees only the list it was
 * built from; init, size changes, drawing and destroy are forwarded to the chain when it exists.
 */
package gpu;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.filter.AdjustParam;
import app.filter.FilterProperty;
import imaging.BitmapCache;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/** The edit pipeline: the passes built from a FilterProperty, drawn one after another. */
public class FilterGroup extends RenderFilter {
    public SharpnessFilter sharpnessFilter;
    public PassthroughFilter passthroughFilter;
    public ColorAdjustFilter colorAdjustFilter;
    public HighlightShadowFilter highlightShadowFilter;
    public LookupFilterGroup lookupFilterGroup;
    public ToneCurveFilter toneCurveFilter;
    public ToneFilter toneFilter;
    public ArrayList<GPUImageFilter> auxFilters;
    public final Bitmap emptyLookupBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    public final BitmapCache bitmapCache = new BitmapCache();
    public FilterProperty rendererProperty;
    public List<GPUImageFilter> filters = new ArrayList<>();
    public List<GPUImageFilter> mergedFilters = new ArrayList<>();
    public int filterCount = 0;
    private GPUImageFilterGroup chain;

    /**
     * Sets the pass to full strength, gives it two fresh identity curves and makes curveA the
     * active one.
     */
    public static void applyAdjustParam(AdjustmentFilter filter, AdjustParam param) {
        filter.intensity = 1.0f;
        filter.curveA = identityCurve();
        filter.curveR = identityCurve();
        filter.activeCurve = filter.curveA;
    }

    private static float[] identityCurve() {
        float[] curve = new float[256];
        // Entry i maps to i/255, so 0 gives 0, 255 gives 1 and 128 about 0.502.
        for (int i = 0; i < 256; i++) curve[i] = i / 255f;
        return curve;
    }

    /** Re-applies the HSL settings of rendererProperty; when add is true the tone pass joins the chain. */
    public void refreshHslFilter(boolean add) {
        if (toneFilter == null || rendererProperty == null) return;
        // Strength is 1 when the property has an HSL change and 0 otherwise; the contains check
        // keeps the tone pass from being added twice, and the chain draws it only after the next
        // updateMergedFilters.
        toneFilter.intensity = rendererProperty.hasHslAdjustment() ? 1.0f : 0.0f;
        if (add && !filters.contains(toneFilter)) filters.add(toneFilter);
    }

    /** Flattens nested groups into mergedFilters and rebuilds the draw chain. */
    public void updateMergedFilters() {
        if (mergedFilters == null) mergedFilters = new ArrayList<>();
        mergedFilters.clear();
        if (filters == null) return;
        for (GPUImageFilter filter : filters) {
            if (filter instanceof FilterGroup) {
                FilterGroup group = (FilterGroup) filter;
                // Nested groups are flattened first, so their passes are drawn inline, in order.
                group.updateMergedFilters();
                mergedFilters.addAll(group.mergedFilters);
            } else if (filter != null) {
                mergedFilters.add(filter);
            }
        }
        // The previous chain is destroyed before it is replaced, and the new chain gets its own
        // copy of the list, so a later clear of mergedFilters does not empty it.
        GPUImageFilterGroup old = chain;
        if (old != null) old.destroy();
        chain = new GPUImageFilterGroup(new ArrayList<>(mergedFilters));
        // A chain made after this group was initialised would otherwise never be set up or learn
        // the output size; a zero size is not passed on.
        if (isInitialized()) {
            chain.ifNeedInit();
            if (getOutputWidth() != 0 && getOutputHeight() != 0) {
                chain.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (chain != null) chain.ifNeedInit();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (chain != null) chain.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // With no chain or no passes, the group draws with its own base shader instead.
        if (chain != null && !mergedFilters.isEmpty()) {
            chain.onDraw(textureId, cubeBuffer, textureBuffer);
        } else {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public void onDestroy() {
        if (chain != null) chain.destroy();
        super.onDestroy();
    }
}
