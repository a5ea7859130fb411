/*
 * Abstract value that names an update type and whether asset pack deletion is allowed.
 */
package appupdate;

public abstract class AppUpdateOptions {
   public abstract int getAppUpdateType();

   public abstract boolean isAssetPackDeletionAllowed();
}
