package gpu;

import android.graphics.Bitmap;

import app.filter.LayerTransform;

/** Pass group that draws the layer bitmap of a LayerTransform over the image. */
public class LookupFilterGroup extends FilterGroup {
    public RenderFilter lookupRenderer;
    public LookupRenderer textureInput;
    public LayerTransform layerTransform;
    public Bitmap lookupBitmap;
}
