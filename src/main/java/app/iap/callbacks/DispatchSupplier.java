/*
 * Acts as a Kotlin Function0 whose result depends on the type stored with its KeyEvent.Callback
 * target, which each case casts to an activity or view. Type 0 builds a two-color gradient
 * rounded-rectangle drawable sized from dimension resources of an IapF4Activity. Type 1 hides an
 * editor view's image and text sticker by zeroing their alpha, then returns Unit. Any other type
 * reads a photo index from a NewPreviewActivity's intent.
 */
package app.iap.callbacks;

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView;
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapF4Activity;

import android.graphics.Color;
import android.view.KeyEvent;

import app.effects.gradient.GradientRoundRectDrawable;
import app.photoeditor.view.EditorBaseView;

public final class DispatchSupplier implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final KeyEvent.Callback callback;

    public DispatchSupplier(KeyEvent.Callback callback, int i) {
        this.type = i;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        KeyEvent.Callback a = this.callback;
        // Produces one of several values, selected by type.
        switch (type) {
            case 0:
                {
                    IapF4Activity activity = (IapF4Activity) a;
                    // The second color pair repeats the first pair's RGB digits with an added
                    // alpha byte of 0x1A, which is about 10 percent of 0xFF. That makes it the
                    // same colors at low opacity.
                    return new GradientRoundRectDrawable(new int[]{Color.parseColor("#FFE6BF"), Color.parseColor("#FFC76F")},
                            new int[]{Color.parseColor("#1AFFE6BF"), Color.parseColor("#1AFFC76F")},
                            activity.getResources().getDimension(2131165370),
                            activity.getResources().getDimension(2131165363));
                }
            case 1:
                {
                    EPhotoEditorView editorBaseView = (EPhotoEditorView) a;
                    // Alpha 0 hides the views while they keep their place in the layout, which a
                    // visibility change to GONE would not do.
                    editorBaseView.getImageView().setAlpha(0.0f);
                    editorBaseView.getTextStickerView().setAlpha(0.0f);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                // When the intent carries no such extra the default -1 is returned, boxed as an
                // Integer.
                return ((NewPreviewActivity) a).getIntent().getIntExtra("extra_int_photo_index", -1);
        }
    }
}
