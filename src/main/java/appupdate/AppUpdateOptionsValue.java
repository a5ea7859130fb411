/*
 * Options value that holds only an update type and always reports asset pack deletion as false;
 * equality, hashing and the text form follow from those two properties.
 */
package appupdate;

import text.BeautifyTrialFormatter;

public final class AppUpdateOptionsValue extends AppUpdateOptions {
   public final int appUpdateType;

   public AppUpdateOptionsValue(int appType) {
      this.appUpdateType = appType;
   }

   @Override
   public final boolean isAssetPackDeletionAllowed() {
      return false;
   }

   @Override
   public final int getAppUpdateType() {
      return this.appUpdateType;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (obj instanceof AppUpdateOptions) {
         AppUpdateOptions options = (AppUpdateOptions) obj;
         // Matches any AppUpdateOptions with the same type whose deletion flag is false, which
         // mirrors this value's fixed false.
         return this.appUpdateType == options.getAppUpdateType() && !options.isAssetPackDeletionAllowed();
      } else {
         return false;
      }
   }

   /**
    * The int product may wrap on overflow; equal values still produce equal hashes.
    */
   @Override
   public final int hashCode() {
      // 1237 is the hash of the constant false flag.
      return (this.appUpdateType ^ 1000003) * 1000003 ^ 1237;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("AppUpdateOptions{appUpdateType=");
      return BeautifyTrialFormatter.concat(this.appUpdateType, ", allowAssetPackDeletion=false}", builder);
   }
}
