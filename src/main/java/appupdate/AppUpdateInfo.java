/*
 * Immutable snapshot of an update check: availability, install status, versions, download progress
 * and the intents that start each update flow. isUpdateTypeAllowed wraps the requested type in an
 * AppUpdateOptionsValue and reports whether the intent matching that type is present.
 */
package appupdate;

import android.app.PendingIntent;

import java.util.HashMap;

public final class AppUpdateInfo {
   public final int updateAvailability;
   public final int installStatus;
   public final PendingIntent immediateUpdateIntent;
   public final int availableVersionCode;
   public final int clientVersionStalenessDays;
   public final long bytesDownloaded;
   public final long totalBytesToDownload;
   public final PendingIntent flexibleUpdateIntent;

   public AppUpdateInfo(
      int updateAvailability,
      int installStatus,
      int availableVersionCode,
      int clientVersionStalenessDays,
      long bytesDownloaded,
      long totalBytesToDownload,
      long lengthForImmediate,
      long lengthForFlexible,
      PendingIntent immediateUpdateIntent,
      PendingIntent flexibleUpdateIntent,
      PendingIntent immediateDestructiveUpdateIntent,
      PendingIntent flexibleDestructiveUpdateIntent,
      HashMap assetPackStates
   ) {
      this.updateAvailability = updateAvailability;
      this.installStatus = installStatus;
      this.availableVersionCode = availableVersionCode;
      this.clientVersionStalenessDays = clientVersionStalenessDays;
      this.bytesDownloaded = bytesDownloaded;
      this.totalBytesToDownload = totalBytesToDownload;
      this.immediateUpdateIntent = immediateUpdateIntent;
      this.flexibleUpdateIntent = flexibleUpdateIntent;
   }

   public final boolean isUpdateTypeAllowed(int updateType) {
      // Each bit marks one required options property as set; a clear bit is named in the exception
      // message.
      byte b = 1;
      byte set = (byte)(b | 2);
      if (set != 3) {
         StringBuilder sb = new StringBuilder();
         if ((set & 1) == 0) {
            sb.append(" appUpdateType");
         }

         if ((set & 2) == 0) {
            sb.append(" allowAssetPackDeletion");
         }

         throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
      } else {
         // The options carry only the type; the asset pack deletion flag is fixed to false.
         AppUpdateOptions options = new AppUpdateOptionsValue(updateType);
         PendingIntent intent = null;
         int type = options.getAppUpdateType();
         // Type 0 selects the flexible intent and type 1 the immediate one; any other type leaves
         // intent null, so the result is false.
         if (type == 0) {
            PendingIntent flexibleIntent = this.flexibleUpdateIntent;
            if (flexibleIntent != null) {
               intent = flexibleIntent;
            }
         } else if (type == 1) {
            PendingIntent immediateIntent = this.immediateUpdateIntent;
            if (immediateIntent != null) {
               intent = immediateIntent;
            }
         }

         // True only when the chosen intent exists; for example, type 1 with a null
         // immediateUpdateIntent gives false even when a flexible intent is set.
         return intent != null;
      }
   }
}
