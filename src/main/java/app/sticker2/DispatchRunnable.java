/*
 * Holds a target object and an integer type code so that one Runnable class can forward run() to
 * one of several static handlers, passing the target cast to the type that handler expects.
 */
package app.sticker2;

import com.adjust.sdk.ActivityHandler;
import com.applovin.impl.i4_2;
import com.ironsource.g6_2;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Codes 0 to 2 pick fixed handlers and any other value takes the default branch, so the
        // target must match the cast for its code or run() throws ClassCastException.
        switch (this.type) {
            case 0:
                StickerContainer.runDeferred((StickerContainer) this.target);
                return;
            case 1:
                ActivityHandler.B((ActivityHandler) this.target);
                return;
            case 2:
                i4_2.j((i4_2) this.target);
                return;
            default:
                g6_2.N((g6_2) this.target);
                return;
        }
    }
}
