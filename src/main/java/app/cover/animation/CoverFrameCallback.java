/*
 * Kotlin callback that passes each delivered bitmap to the view together with the index this
 * instance was created for.
 */
package app.cover.animation;

import ai.photo.enhancer.photoclear.brarelor.widght.coveranim.TemplateCoverAnimView;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;


public final class CoverFrameCallback implements Function1<Bitmap, kotlin.Unit> {
    public final TemplateCoverAnimView view;
    public final int index;

    public CoverFrameCallback(TemplateCoverAnimView view, int i) {
        this.view = view;
        this.index = i;
    }

    @Override
    public final kotlin.Unit invoke(Bitmap obj) {
        Bitmap it = obj;
        int NO_REQUEST = TemplateCoverAnimView.NO_REQUEST;
        // Forwards the bitmap as received, with the second argument fixed at true.
        this.view.onBitmapLoaded(this.index, true, it);
        return kotlin.Unit.INSTANCE;
    }
}
