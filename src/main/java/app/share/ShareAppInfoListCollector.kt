/*
 * Builds a capped list of apps that can receive an image through ACTION_SEND, de-duplicated by
 * label. Matches fall into three buckets: packages listed in shareAppInfos, other packages, and
 * packages starting with "com.android". The first bucket is ordered by ShareTargetComparator, then
 * the buckets are drained in that order until limit entries are taken. Any throwable is logged and
 * yields an empty list.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import app.appinfo.AppInfo
import log.LogUtil

class ShareAppInfoListCollector(
    private val limit:Int,
    private val context:Context,
    private val shareAppInfos:List<AppInfo>
) {

    fun collect(): List<AppInfo> {
        try {
            val appContext = context.applicationContext
            val packageManager = appContext.packageManager
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("image/*")
            val matchingActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            val matched:MutableList<ResolveInfo> = mutableListOf()
            val notAndroids:MutableList<ResolveInfo> = mutableListOf()
            val androids:MutableList<ResolveInfo> = mutableListOf()
            for(r in matchingActivities) {
                // A package can supply several activities, so it may add more than one entry here
                // before de-duplication.
                val fit = shareAppInfos.any {shareAppInfo ->
                    shareAppInfo.appPackage == r.activityInfo.packageName
                }
                if(fit) {
                    matched.add(r)
                    continue
                }
                // This test runs after the preferred check, so a preferred com.android package
                // stays in matched.
                if(r.activityInfo.packageName.startsWith("com.android")) {
                    androids.add(r)
                    continue
                }
                notAndroids.add(r)
            }
            val orderedSortedMatched = matched.sortedWith(
                ShareTargetComparator(shareAppInfos)
            )
            val appInfos:MutableList<AppInfo> = mutableListOf()
            val appNames:MutableList<String> = mutableListOf()
            for(r in orderedSortedMatched) {
                // The cap is checked before each add, so a limit of zero or less returns an empty
                // list, and a limit of 4 gives at most four entries across all three loops.
                if(appInfos.size >= limit) { break }
                val appName = AppInfo.AppInfoFactory.loadAppLabel(packageManager,r.activityInfo.packageName)
                // appNames is shared by all three loops, so a label seen earlier, from the same
                // app or another app, skips later activities.
                if(appNames.contains(appName)) { continue }
                appNames.add(appName)
                appInfos.add(AppInfo.AppInfoFactory.fromResolveInfo(packageManager,r))
            }
            // Within each bucket, entries keep the order queryIntentActivities returned.
            for(r in notAndroids) {
                if(appInfos.size >= limit) { break }
                val appName = AppInfo.AppInfoFactory.loadAppLabel(packageManager,r.activityInfo.packageName)
                if(appNames.contains(appName)) { continue }
                appNames.add(appName)
                appInfos.add(AppInfo.AppInfoFactory.fromResolveInfo(packageManager,r))
            }
            for(r in androids) {
                if(appInfos.size >= limit) { break }
                val appName = AppInfo.AppInfoFactory.loadAppLabel(packageManager,r.activityInfo.packageName)
                if(appNames.contains(appName)) { continue }
                appNames.add(appName)
                appInfos.add(AppInfo.AppInfoFactory.fromResolveInfo(packageManager,r))
            }
            return appInfos
        } catch (e: Throwable) {
            LogUtil.logError("sugsail",e)
        }
        return listOf()
    }

}
