/*
 * Click handler that picks its action by kind. Kind 0 dismisses a ResultDialog, kind 1 passes the
 * owner and the view to mq.a, and any other kind tells a PromoDialog's controller listener that it
 * closed and then dismisses that dialog.
 */
package app.ui2;

import android.view.View;

import app.entrance.dialog.PromoDialog;

import com.bytedance.sdk.openadsdk.common.mq;

public final class ClickListener implements View.OnClickListener {
   public final int kind;
   public final Object owner;

   public ClickListener(Object owner, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            ResultDialog dialog = (ResultDialog)this.owner;
            // getClass throws NullPointerException if the listener is null, so dismiss is not
            // reached in that case.
            dialog.listener.getClass();
            dialog.dismiss();
            break;
         case 1:
            mq.a((mq)this.owner, view);
            break;
         default:
            PromoDialog promo = (PromoDialog)this.owner;
            // The listener is told before the dialog is dismissed.
            promo.controller.listener.onClose();
            promo.dismiss();
      }

   }
}
