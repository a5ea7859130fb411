/*
 * Function0 that runs one of two deferred UI actions, chosen by kind. Kind 0 passes the argument
 * as a SelectionEvent to the controller's selector. Any other kind removes an AnimatedBitmapView
 * overlay from an EPhotoEditorView and makes the editor's image view fully opaque and visible.
 * Both branches return Unit.
 */
package app.core;

import android.view.View;

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView;
import ai.portrait.viewmodel.PhotoSelectionController;
import app.photoeditor.view.AnimatedBitmapView;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DeferredAction implements Function0 {
   public final int kind;
   public final Object target;
   public final Object argument;

   public DeferredAction(int kind, Object target, Object argument) {
      super();
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object argument = this.argument;
      Object target = this.target;
      switch (kind) {
         case 0:
            ((PhotoSelectionController)target).selector.onSelected((PhotoSelectionController.SelectionEvent)argument);
            return Unit.INSTANCE;
         // Every kind except 0 takes this branch, so target and argument must then be the editor
         // view and its overlay.
         default:
            int offset = EPhotoEditorView.ZERO_OFFSET;
            EPhotoEditorView view = (EPhotoEditorView)target;
            view.removeView((AnimatedBitmapView)argument);
            view.getImageView().setAlpha(1.0f);
            view.getImageView().setVisibility(View.VISIBLE);
            return Unit.INSTANCE;
      }
   }
}
