/*
 * Receives a loaded bitmap and hands it to a TemplateCoverAnimView under the index fixed at
 * construction, so each callback reports only for its own index.
 */
package app.cover.animation;

import ai.photo.enhancer.photoclear.brarelor.widght.coveranim.TemplateCoverAnimView;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;


public final class CoverBitmapCallback implements Function1<Bitmap, kotlin.Unit> {
    public final TemplateCoverAnimView view;
    public final int index;

    public CoverBitmapCallback(TemplateCoverAnimView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final kotlin.Unit invoke(Bitmap obj) {
        Bitmap it = obj;
        int NO_REQUEST = TemplateCoverAnimView.NO_REQUEST;
        // Forwards the bitmap unchanged, with the flag always set to true.
        this.view.onBitmapLoaded(this.index, true, it);
        return kotlin.Unit.INSTANCE;
    }
}
