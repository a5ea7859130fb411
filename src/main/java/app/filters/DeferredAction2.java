/*
 * Wraps one of two deferred actions, chosen by $tag, that work on the callback target plus two
 * untyped values whose real types depend on the branch. Branch 0 reads the cover id from a filter
 * item and opens the rule screen with the given options. Every other tag undoes a temporary
 * preview swap in the photo editor. The untyped fields are cast only inside invoke, so a
 * mismatched pair of tag and arguments fails there rather than at construction.
 */
package app.filters;

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView;
import ai.photo.enhancer.photoclear.filters.a_select.FiltersRuleActivity;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import app.model2.FilterStencilData;

import app.photoeditor.view.AnimatedBitmapView;

import app.stencil.FilterOptions;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import preview.LookupPreviewController;

public final class DeferredAction2 implements Function0 {
    public final int $tag;
    public final Object item;
    public final Object extra;
    /**
     * This field is typed as KeyEvent.Callback because both Activity and View implement that
     * interface. One field can therefore hold either the FragmentActivity of branch 0 or the
     * EPhotoEditorView of the other branch.
     */
    public final KeyEvent.Callback callback;

    public DeferredAction2(KeyEvent.Callback callback, Object item, Object extra, int tag) {
        this.$tag = tag;

        this.callback = callback;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        Object p = this.extra;
        Object result;
        Object obj2 = this.item;
        KeyEvent.Callback callback = this.callback;

        // Any tag other than 0 falls to the editor branch, and both branches return Unit.INSTANCE.
        switch ($tag) {
            case 0: {
                // Opens the rule screen for the selected filter
                int i2 = FiltersRuleActivity.NONE;
                String coverId = ((FilterStencilData) obj2).getCoverId();
                FiltersRuleActivity.Navigator.open(((FragmentActivity) callback), coverId, ((FilterOptions) p));
                result = Unit.INSTANCE;
                break;
            }
            default: {
                // Removes the temporary view from the editor and restores the preview's alpha
                AnimatedBitmapView newPreviewer = (AnimatedBitmapView) obj2;

                EPhotoEditorView editor = ((EPhotoEditorView) callback);
                LookupPreviewController oldPreviewer = ((LookupPreviewController) p);
                int i3 = EPhotoEditorView.ZERO_OFFSET;
                editor.removeView(newPreviewer);
                oldPreviewer.setAlpha(1.0F);
                result = Unit.INSTANCE;
                break;
            }
        }

        return result;
    }
}
