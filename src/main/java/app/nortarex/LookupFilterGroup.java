/*
 * Draws through the parent texture filter, then derives a crop rectangle from the output size and
 * the target ratio in cropParams.positionX and stores it in cropParams.bounds. Rotation changes
 * are forwarded to the inner LookupRenderer.
 */
package app.nortarex;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.FloatBuffer;

import app.filter.LayerTransform;

public final class LookupFilterGroup extends TextureFilter {
    public Bitmap bitmap;
    public LookupRenderer filter;
    public RenderFilter nextFilter;
    public LayerTransform cropParams;
    private boolean lastFlipH;

    @Override
    public final void onDraw(int textureId, FloatBuffer vertices, FloatBuffer textureBuffer) {
        super.onDraw(textureId, vertices, textureBuffer);
        float ratio = (float) width / (float) height;
        if (cropParams == null) return;
        float targetRatio = cropParams.positionX;
        int size = ratio > targetRatio
                ? (int) Math.round((double) ((float) height * targetRatio))
                : (int) Math.round((double) ((float) width / targetRatio));
        // Round up to an even value and compare it with the side that was kept
        size = ratio > targetRatio ? Math.max(size % 2 + size, height) : Math.max(width, size % 2 + size);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Rect bounds = new Rect(left, top, left + size, top + size);
        LayerTransform transform = cropParams;
        // Zero width, height or positionX leaves bounds unchanged.
        if (transform == null || width == 0 || height == 0 || transform.positionX == 0.0F) return;

        Rect cropped;
        if (transform.positionX >= 1.0F) {
            size = (int) ((float) bounds.width() / transform.positionX);
            top = (bounds.bottom + bounds.top) / 2;
            cropped = new Rect(bounds.left, top - size / 2, bounds.right, top + size / 2);
        } else {
            size = (int) ((float) bounds.height() * transform.positionX);
            left = (bounds.left + bounds.right) / 2;
            // Below 1 the rectangle is narrowed around the centre x and widened by one pixel on
            // each side; 500×1000 at 0.75 gives bounds (-84,166,584,834) and then
            // (-1,166,501,834).
            cropped = new Rect(left - size / 2 - 1, bounds.top, left + size / 2 + 1, bounds.bottom);
        }
        transform.bounds = cropped;
    }

    @Override
    public final void setRotation(RotationMode rotation, boolean flipH) {
        // Forwarded only when rotation or flip actually changes; lastFlipH holds the last flip for
        // that comparison.
        if (this.rotation != rotation || this.lastFlipH != flipH) {
            this.rotation = rotation;
            this.lastFlipH = flipH;
            filter.setRotation(rotation, flipH);
        }
    }
}
