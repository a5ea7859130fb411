/*
 * Holds the layer pass's bitmaps and their texture ids; each setter stores its bitmap at once and
 * queues the upload with runOnDraw, so the GL work happens on the GL thread at the next draw.
 */
package gpu;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/** Layer pass: draws a bitmap with its transform, crop, masks and overlay. */
public class LookupRenderer extends RenderFilter {
    public float aspectRatio = 1.0f;
    public int shaderMode = 0;
    public String fragmentShader;
    public float[] inverseCropMatrix;
    public float[] inverseMaskMatrix;
    public float[] inverseSecondaryMaskMatrix;
    public Bitmap inputBitmap;
    public Bitmap maskBitmap;
    public Bitmap secondaryMaskBitmap;
    public Bitmap overlayBitmap;
    public int inputTextureId = -1;
    public int maskTextureId = -1;
    public int secondaryMaskTextureId = -1;
    public int overlayTextureId = -1;
    public int transformMatrixLocation = -1;

    @Override
    public void onInit() {
        super.onInit();
        transformMatrixLocation = uniform("transformMatrix");
    }

    public void setBitmap(Bitmap bitmap) {
        inputBitmap = bitmap;
        // The task reads the field when it runs, so two calls before one draw both upload the
        // later bitmap.
        runOnDraw(() -> inputTextureId = load(inputBitmap, inputTextureId));
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
        runOnDraw(() -> maskTextureId = load(maskBitmap, maskTextureId));
    }

    public void setSecondaryMaskBitmap(Bitmap bitmap) {
        secondaryMaskBitmap = bitmap;
        runOnDraw(() -> secondaryMaskTextureId = load(secondaryMaskBitmap, secondaryMaskTextureId));
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        overlayBitmap = bitmap;
        runOnDraw(() -> overlayTextureId = load(overlayBitmap, overlayTextureId));
    }

    public void setTransformMatrix(float[] matrix) {
        // This writes the uniform directly, so it must run on the GL thread with this program in
        // use; before onInit the location is -1 and the write is skipped.
        if (transformMatrixLocation != -1) {
            GLES20.glUniformMatrix4fv(transformMatrixLocation, 1, false, matrix, 0);
        }
    }

    private static int load(Bitmap bitmap, int textureId) {
        // A null or recycled bitmap keeps the old texture; otherwise OpenGlUtils refills the given
        // texture, or makes a new one when the id is -1, and leaves the bitmap unrecycled.
        if (bitmap == null || bitmap.isRecycled()) return textureId;
        return OpenGlUtils.loadTexture(bitmap, textureId, false);
    }
}
