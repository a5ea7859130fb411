/*
 * Keeps the selected state of one sticker view and carries it out on the layer. setStickerSelected
 * acts only when the state changes. updateSelection then brings the view to the front, makes it
 * the StickerManager's current sticker unless it is locked, redraws and tells the layer's edit
 * listener. Deselecting asks the manager to deselect the view and redraws. Touch and edit hooks
 * route tap, press, release and content changes to the same layer and listener. attach and
 * setLayer must run first: with no layer only the flag changes, and a layer with no attached view
 * fails when the view is brought to front.
 */
package app.sticker;

import android.graphics.Canvas;
import android.view.View;

import app.sticker.manager.StickerManager;
import app.sticker2.EditorCanvas;
import app.sticker2.StickerContainer;
import editor.EditCallback;

public final class StickerSelector<StickerView extends View & TransformableSticker>
        implements Selectable, Selectable.Listener {

    /**
     * Updated before updateSelection runs, so a repeated call with the same value does nothing.
     */
    public boolean selected;
    public StickerView stickerView;
    public EditorCanvas layer;

    public StickerSelector() {
        throw null;
    }

    public StickerSelector(int i) {
    }

    @Override
    public final void setStable(boolean b) {
    }

    @Override
    public final boolean isSelectable() {
        throw null;
    }

    @Override
    public final void setListener(final Listener sel) {
        throw null;
    }

    @Override
    public final void setStickerSelected(boolean select) {
        final StickerView stickerView = this.stickerView;
        if (select) {
            if (!selected) {
                selected = true;
                updateSelection(stickerView, true);
            }
        } else {
            if (selected) {
                selected = false;
                updateSelection(stickerView, false);
            }
        }
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public final void setLayer(final EditorCanvas layer) {
        this.layer = layer;
    }

    public final <V extends View & TransformableSticker> void updateSelection(V view, boolean selected) {
        final EditorCanvas layer = this.layer;
        if (layer != null) {
            final StickerManager stickerManager = layer.stickerManager;
            if (selected) {
                layer.indexOfChild(view);
                view.bringToFront();
                final TransformableSticker sticker = (TransformableSticker) view;
                // A sticker that is already current, or is locked, is not passed to select again.
                if (stickerManager.currentSticker != sticker && !sticker.isLocked()) {
                    stickerManager.select(sticker);
                }
                layer.indexOfChild(view);
                layer.invalidate();
                // notify listener
                final EditCallback<TransformableSticker> editListener = layer.editListener;
                if (editListener != null) {
                    // The listener gets the manager's current sticker, which is the previous one
                    // if this view was locked and not selected.
                    final TransformableSticker selectedView = stickerManager.currentSticker;
                    if (selectedView != null) {
                        editListener.onSelect(selectedView);
                    }
                }
            } else {
                // Deselection does not notify the edit listener; it only clears the manager's
                // state and redraws.
                stickerManager.deselect((TransformableSticker) view);
                layer.invalidate();
            }
        }
    }

    public final void onStickerTapped(StickerContainer sticker) {
        final EditorCanvas layer = this.layer;
        if (layer != null) {
            final EditCallback<TransformableSticker> editListener = layer.editListener;
            // Tapping opens text editing with the sticker's image text; with no layer or listener
            // nothing happens.
            if (editListener != null) {
                editListener.onTextEdit(sticker.getImgText(), sticker);
            }
        }
    }

    /** Makes view the sticker this helper selects. */
    public final void attach(StickerView view) {
        this.stickerView = view;
    }

    /** A handle of sticker was pressed: the sticker becomes the selected one. */
    public final void onStickerTouchDown(StickerContainer sticker) {
        // The sticker argument is not used; the attached view is what gets selected.
        setStickerSelected(true);
    }

    /** The handle was let go: the layer draws the sticker's new frame. */
    public final void onStickerTouchUp() {
        final EditorCanvas layer = this.layer;
        if (layer != null) layer.invalidate();
    }

    /** The sticker's content changed: the layer's edit listener is told. */
    public final void notifyEdited(StickerContainer sticker) {
        final EditorCanvas layer = this.layer;
        if (layer != null) {
            final EditCallback<TransformableSticker> editListener = layer.editListener;
            if (editListener != null) editListener.onChange(sticker);
            // The layer redraws even when it has no edit listener.
            layer.invalidate();
        }
    }

    @Override
    public final void drawOn(Canvas canvas, float scale) {
    }
}
