/*
 * Composite filter that, before each draw, points every HighlightShadowFilter in filters at the
 * incoming texture. It passes rotation changes on to the aspect filter's LookupRenderer, which
 * refits its projection when the 90/270 state flips. addItems builds the HSL stages from
 * filterList, which must be set first, and onDestroy frees the owned stages that were never added
 * to filters.
 */
package app.nortarex;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import app.filter.AdjustParam;
import app.filter.FilterProperty;
import app.filter.HslProperty;
import app.util.BitmapCache;

public final class FilterGroup extends TextureFilter {
    public final Bitmap blankBitmap;
    public final BitmapCache framebuffer;
    public FilterProperty filterList;
    public SharpnessFilter outputFilter;
    public PassthroughFilter viewFilter;
    public ArrayList<ToneFilter> overlayFilters;
    public ColorAdjustFilter inputFilter;
    public HighlightShadowFilter textureFilter;
    public ToneFilter overlayFilter;
    public LookupFilterGroup aspectFilter;
    public ToneCurveFilter shapeFilter;
    public int index = 0;
    public final boolean rotationAware = true;
    public FilterGroup() {
        framebuffer = new BitmapCache();
        blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    public static void initState(AdjustmentFilter af, AdjustParam params) {
        // Throws NullPointerException when params is null, before any field of af is touched;
        // params is otherwise unused.
        params.getClass();
        af.intensity = 1.0F;
        af.setProperty(1.0F, af.intensityProperty);
        af.setProperty(0.0F, af.offsetProperty);
        af.setProperty(0.0F, af.scaleProperty);
        af.opacity = 1.0F;
        af.setProperty(1.0F, af.opacityProperty);
        af.strength = 1.0F;
        af.setProperty(1.0F, af.strengthProperty);
        af.setProperty(0.0F, af.biasProperty);
        af.level = 1.0F;
        af.setProperty(1.0F, af.levelProperty);
        af.setProperty(0.0F, af.gammaProperty);
        float[] c = { 0.0F, 0.0F };
        af.center = c;
        // centerCopy gets its own array, so later writes into center leave it unchanged.
        af.centerCopy = new float[] { c[0], c[1] };
        af.offset = new float[] { 0.0F, 0.0F };
        af.radius = 1.0F;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only stages absent from filters are released here, then nulled so a second onDestroy
        // skips them.
        if (outputFilter != null && !filters.contains(outputFilter)) {
            outputFilter.release();
            outputFilter = null;
        }
        if (textureFilter != null && !filters.contains(textureFilter)) {
            textureFilter.release();
            textureFilter = null;
        }
        if (aspectFilter != null && !filters.contains(aspectFilter)) {
            aspectFilter.release();
            aspectFilter = null;
        }
        filterList = null;
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer vertices, FloatBuffer textureBuffer) {
        // With no filterList nothing is drawn, not even by super.
        if (filterList == null) {
            return;
        }
        Iterator itr = filters.iterator();
        while (itr.hasNext()) {
            RenderFilter f = (RenderFilter) itr.next();
            if (f instanceof HighlightShadowFilter) {
                TextureInput hf = (TextureInput) f;
                // The old texture is deleted only when it differs from the incoming one, so the
                // same id passed twice survives.
                if (textureId != hf.textureHandle) {
                    GLES20.glDeleteTextures(1, new int[]{hf.textureHandle}, 0);
                }
                // 33987 is GL_TEXTURE3; the stage then samples the incoming texture directly,
                // marked dirty and reset to NORMAL rotation.
                GLES20.glActiveTexture(33987);
                hf.textureHandle = textureId;
                hf.textureDirty = true;
                hf.setRotation(RotationMode.NORMAL, true);
            }
        }
        super.onDraw(textureId, vertices, textureBuffer);
    }

    @Override
    public final void setRotation(RotationMode rotation, boolean flipH) {
        super.setRotation(rotation, flipH);
        if (rotationAware && aspectFilter != null) {
            boolean swap = rotation == RotationMode.ROTATION_270 || rotation == RotationMode.ROTATION_90;
            LookupRenderer lr = aspectFilter.filter;
            // Example: going from NORMAL to ROTATION_90 sets swap true, and onOutputSizeChanged
            // reruns with the unchanged size so the projection uses the inverted aspect. Switching
            // between 90 and 270 leaves rotated as it is and skips the rebuild.
            if (lr != null && lr.rotated != swap) {
                lr.rotated = swap;
                lr.onOutputSizeChanged(lr.width, lr.height);
            }
        }
    }

    public final void addItems(boolean flag) {
        // Each HSL property gets its own new ToneFilter, added to both filters and overlayFilters;
        // three properties with one non-default and flag false yield one stage, flag true yields
        // three.
        if (filterList.hslProperties.size() > 1) {
            int i = 0;
            for (int n = filterList.hslProperties.size(); i < n; i++) {
                HslProperty hp = (HslProperty) filterList.hslProperties.get(i);
                if (!hp.isDefault() || flag) {
                    ToneFilter f = new ToneFilter();
                    f.setItem((HslProperty) filterList.hslProperties.get(i));
                    filters.add(f);
                    refreshOverlays();
                    overlayFilters.add(f);
                }
            }
        } else {
            // With one or zero entries the shared overlayFilter is reused, fed from the single
            // entry or else from filterList.hslProperty, and added even when default.
            if (filterList.hslProperties.size() == 1) {
                HslProperty hp = (HslProperty) filterList.hslProperties.get(0);
                overlayFilter.setItem(hp);
            } else {
                HslProperty hp = filterList.hslProperty;
                overlayFilter.setItem(hp);
            }
            filters.add(overlayFilter);
        }
    }
}
