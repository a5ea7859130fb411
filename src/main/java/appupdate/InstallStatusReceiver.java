/*
 * Listener registry for install status; its behaviour comes from ListenerRegistry, set up with the
 * given logger, intent filter and context.
 */
package appupdate;

import android.content.Context;
import android.content.IntentFilter;

import playcore.ListenerRegistry;
import playcore.PlayCoreLogger;

public final class InstallStatusReceiver extends ListenerRegistry {
   public InstallStatusReceiver(PlayCoreLogger logger, IntentFilter filter, Context context) {
      super(logger, filter, context);
   }
}
