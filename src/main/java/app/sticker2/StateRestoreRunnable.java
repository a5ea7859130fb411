/*
 * Runnable that uses an integer type code to pick its work. It either reapplies the saved size,
 * position, rotation and visibility from an ImageSavedState to a StickerContainer, or it passes a
 * function and a payload to a static handler. Both the target and the payload are cast inside each
 * branch, so the caller must pair them with the matching code.
 */
package app.sticker2;

import android.view.View;

import com.inmobi.media.ih;
import com.inmobi.media.mh;

import kotlin.jvm.functions.Function1;

public final class StateRestoreRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public StateRestoreRunnable(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Only code 0 restores sticker geometry, and every other code takes the default branch.
        switch (this.type) {
            case 0:
                ImageSavedState savedState = (ImageSavedState) this.payload;
                StickerContainer container = (StickerContainer) this.target;
                // The saved width and height set the right and bottom edges from the current left
                // and top, with the position applied afterwards through setX and setY.
                container.setRight(container.getLeft() + savedState.getWidth());
                container.setBottom(container.getTop() + savedState.getHeight());
                container.setX(savedState.getPositionX());
                container.setY(savedState.getPositionY());
                container.setRotation(savedState.getRotation());
                // The view is made visible only after its size, position and rotation are set, so
                // it is never shown with its old geometry.
                container.setVisibility(View.VISIBLE);
                return;
            default:
                ih.a((Function1) this.target, (mh) this.payload);
                return;
        }
    }
}
