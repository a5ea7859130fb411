/*
 * A no-argument callback that asks the host panel's photo editor to edit the given face rectangle.
 * It passes the animate flag and a MultiActionSupplier built on the host with code 2 as the
 * follow-up callback, then returns Unit.
 */
package app.beautify.panel;

import android.graphics.RectF;

import app.cache.EPhotoEditor;
import app.effects.gradient.MultiActionSupplier;

import kotlin.jvm.functions.Function0;

public final class RectAction implements Function0 {
    public final AutoOrManualBeautifyPanel host;
    public final RectF rect;
    public final boolean animate;

    public RectAction(AutoOrManualBeautifyPanel manualPanel, RectF rectF, boolean animate) {
        this.host = manualPanel;
        this.rect = rectF;
        this.animate = animate;
    }


    @Override
    public final Object invoke() {
        final AutoOrManualBeautifyPanel host = this.host;
        final EPhotoEditor photoEditor = host.photoEditor;
        final Function0 callback = new MultiActionSupplier(host, 2);
        photoEditor.editFaceRegion(rect, animate, callback);
        return kotlin.Unit.INSTANCE;
    }
}
