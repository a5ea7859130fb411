package appupdate;

import com.google.android.gms.tasks.Task;

import update.InstallStateListener;

/**
 * Entry point for querying update availability and watching install progress.
 */
public interface AppUpdateManager {
   Task<AppUpdateInfo> requestAppUpdateInfo();

   void registerListener(InstallStateListener listener);
}
