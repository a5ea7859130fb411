package app.cover.animation;

import ai.photo.enhancer.photoclear.brarelor.widght.coveranim.TemplateCoverAnimView;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;

import mf.x_2;

/**
 * Same forwarding as the frame callback: the loaded bitmap goes to the view under the stored index
 * with a true flag.
 */
public final class CoverBitmapCallback implements Function1 {
    public final TemplateCoverAnimView view;
    public final int index;

    public CoverBitmapCallback(TemplateCoverAnimView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap it = (Bitmap) obj;
        int NO_REQUEST = TemplateCoverAnimView.NO_REQUEST;
        this.view.onBitmapLoaded(this.index, true, it);
        return x_2.a;
    }
}
