/*
 * Wraps an Android Context; the providers read it back by casting the module's instance to this
 * type.
 */
package appupdate;

import android.content.Context;

public final class ContextHolder {
   public final Context context;

   public ContextHolder(Context context) {
      this.context = context;
   }
}
