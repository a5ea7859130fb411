/*
 * A contract for an item on an editor canvas. It can be selected or locked, given a listener and a
 * layer, marked stable, and drawn onto a canvas with an alpha.
 */
package app.sticker;

import android.graphics.Canvas;

import app.sticker2.EditorCanvas;

public interface Selectable {
    boolean isSelectable();

    /**
     * Select or deselect this item.
     */
    void setStickerSelected(boolean selected);

    void setListener(Listener listener);

    void setLayer(EditorCanvas layer);

    boolean isLocked();

    void setStable(boolean b);

    void drawOn(Canvas canvas, float alpha);

    interface Listener {
    }
}
