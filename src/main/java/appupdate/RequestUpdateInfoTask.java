/*
 * Remote task that asks the update service for update info. It passes the core's package name,
 * extras built for the requested package, and a callback bound to the task source. A
 * RemoteException is logged and fails that source instead.
 */
package appupdate;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import playcore.PlayCoreLogger;
import playcore.RemoteTask;

public final class RequestUpdateInfoTask extends RemoteTask {
   public final String packageName;
   public final TaskCompletionSource taskSource;
   public final AppUpdateCore manager;

   public RequestUpdateInfoTask(final AppUpdateCore manager, final TaskCompletionSource source, final String packageName, final TaskCompletionSource taskSource) {
      super(source);
      this.manager = manager;
      this.packageName = packageName;
      this.taskSource = taskSource;
   }

   @Override
   public final void execute() {
      TaskCompletionSource taskSource = this.taskSource;
      AppUpdateCore manager = this.manager;
      String packageName = this.packageName;

      try {
         // The core's package name goes first; the requested package name is passed only to
         // createRequestExtras.
         manager.connection.service.requestUpdateInfo(manager.packageName, AppUpdateCore.createRequestExtras(manager, packageName), new RequestInstallCallback(manager, taskSource, packageName));
      } catch (RemoteException exception) {
         PlayCoreLogger logger = AppUpdateCore.logger;
         Object[] args = new Object[]{packageName};
         logger.getClass();
         if (Log.isLoggable("PlayCore", 6)) {
            Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "requestUpdateInfo(%s)", args), exception);
         }

         // trySetException leaves an already completed task as it is instead of throwing.
         taskSource.trySetException(new RuntimeException(exception));
      }
   }
}
