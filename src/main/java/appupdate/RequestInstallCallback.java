/*
 * Binder callback stub for update service replies; it holds the core, its own logger and the
 * TaskCompletionSource it was created with.
 */
package appupdate;

import com.google.android.gms.tasks.TaskCompletionSource;

import playcore.PlayCoreLogger;
import playcore.ServiceCallbackStub;

public final class RequestInstallCallback extends ServiceCallbackStub {
   public final TaskCompletionSource taskSource;
   public final PlayCoreLogger logger;
   public final AppUpdateCore owner;
   public final AppUpdateCore core;

   public RequestInstallCallback(final AppUpdateCore core, final TaskCompletionSource taskSource, final String packageName) {
      PlayCoreLogger callbackLogger = new PlayCoreLogger("OnRequestInstallCallback");
      this.core = core;
      // Registers this object under the callback descriptor, so queryLocalInterface with that
      // descriptor in the same process returns this object directly.
      this.attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
      this.owner = core;
      this.logger = callbackLogger;
      this.taskSource = taskSource;
   }
}
