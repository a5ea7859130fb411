/*
 * A selectable sticker backed by a view that exposes its content view, rotation, position, size,
 * scale and pivot.
 */
package app.sticker;

import android.view.View;

public interface TransformableSticker extends Selectable {
    View getContentView();

    void setStickerRotation(float rotation);

    float getRotation();

    boolean rotateBy(float delta);

    float getX();

    float getY();

    int getWidth();

    int getHeight();

    float getScale();

    float getPivotX();

    float getPivotY();
}
