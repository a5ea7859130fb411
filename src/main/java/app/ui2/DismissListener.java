/*
 * When a ResultDialog is dismissed, calls getClass on the dialog's listener, which throws
 * NullPointerException if that listener is null.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final ResultDialog owner;

   public DismissListener(ResultDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      this.owner.listener.getClass();
   }
}
