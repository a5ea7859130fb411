/*
 * Kind selects the result: kind 0 returns the current remote config value, and any other kind
 * builds a filled, anti-aliased Paint.
 */
package app.providers;

import android.graphics.Paint;

import app.avatar.repo.RemoteConfig;

import functions.Producer;

import ui.compare.ImageCompareView;

public final class PaintFactory implements Producer {
    public final int kind;

    public PaintFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        if (this.kind != 0) {
            int n = ImageCompareView.INITIAL_ZERO;
            // A new Paint is allocated on every call, so callers never share mutable paint state.
            Paint paint = new Paint();
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            return paint;
        }
        return RemoteConfig.instance.get().getValue();
    }
}
