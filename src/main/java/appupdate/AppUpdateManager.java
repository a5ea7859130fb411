/*
 * Contract for fetching AppUpdateInfo as a Play services Task and for subscribing to install state
 * changes.
 */
package appupdate;

import com.google.android.gms.tasks.Task;

import com.google.android.play.core.install.InstallStateUpdatedListener;

public interface AppUpdateManager {
   Task<AppUpdateInfo> requestAppUpdateInfo();

   void registerListener(InstallStateUpdatedListener listener);
}
