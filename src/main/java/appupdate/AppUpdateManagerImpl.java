/*
 * Turns update info requests into work on the core's service connection and passes listener
 * registration on to the install status receiver. A request builds a TaskCompletionSource, wraps a
 * RequestUpdateInfoTask in a ServiceRequestRunnable and posts it to the connection's handler. It
 * then returns the source's task at once, and that task is completed later by the remote callback
 * or by a failure.
 */
package appupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import errors.AppUpdateException;
import playcore.PlayCoreLogger;
import playcore.ServiceConnectionManager;
import playcore.ServiceRequestRunnable;

public final class AppUpdateManagerImpl implements AppUpdateManager {
   public final AppUpdateCore core;
   public final InstallStatusReceiver installStatusReceiver;
   public final Context context;

   public AppUpdateManagerImpl(AppUpdateCore core, InstallStatusReceiver installStatusReceiver, Context context) {
      new Handler(Looper.getMainLooper());
      this.core = core;
      this.installStatusReceiver = installStatusReceiver;
      this.context = context;
   }

   @Override
   public final Task<AppUpdateInfo> requestAppUpdateInfo() {
      String packageName = this.context.getPackageName();
      PlayCoreLogger logger = AppUpdateCore.logger;
      AppUpdateCore manager = this.core;
      ServiceConnectionManager serviceConnection = manager.connection;
      // With no connection nothing can be posted, so the call logs the error and returns an
      // already failed task carrying code -9.
      if (serviceConnection == null) {
         Object[] args = new Object[]{-9};
         logger.getClass();
         // Level 6 is Log.ERROR, so the message is formatted only when error logging is enabled
         // for the PlayCore tag.
         if (Log.isLoggable("PlayCore", 6)) {
            Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "onError(%d)", args));
         }

         return Tasks.forException(new AppUpdateException(-9));
      } else {
         logger.info("requestUpdateInfo(%s)", packageName);
         TaskCompletionSource source = new TaskCompletionSource();
         // The same source is passed twice: once as the task's base source and once as the target
         // that the callback completes.
         RequestUpdateInfoTask task = new RequestUpdateInfoTask(manager, source, packageName, source);
         ServiceRequestRunnable taskWrapper = new ServiceRequestRunnable(serviceConnection, source, source, task);
         serviceConnection.handler().post(taskWrapper);
         Task completionTask = source.getTask();
         return completionTask;
      }
   }

   @Override
   public final synchronized void registerListener(InstallStateUpdatedListener listener) {
      InstallStatusReceiver receiver = this.installStatusReceiver;
      // The manager is locked first and then the receiver, so adding the listener and updating the
      // registration happen as one step for that receiver.
      synchronized (receiver) {
         receiver.logger.info("registerListener");
         receiver.listeners.add(listener);
         receiver.updateReceiverRegistration();
      }
   }
}
