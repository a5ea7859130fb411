/*
 * Holds an app's display name, label, icon and package name, with value equality, hashing and
 * toString over these and appLauncherName. Instances come from the no-arg constructor, the
 * four-argument constructor or the factory. In the factory, fromResolveInfo fills every mutable
 * field through PackageManager. fromPackage sets only the package and leaves the other fields at
 * their defaults.
 */
package app.appinfo

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

class AppInfo {

    var appName: String = ""
    var appLabel: String = ""
    var appIcon: Drawable? = null
    var appPackage: String = ""
    /**
     * This is always empty because it is a val with no other assignment, yet toString, equals and
     * hashCode still include it.
     */
    val appLauncherName: String = ""

    constructor()

    /** An entry with its names, icon and package given. */
    constructor(appName: String, appLabel: String, appIcon: Drawable?, appPackage: String) {
        this.appName = appName
        this.appLabel = appLabel
        this.appIcon = appIcon
        this.appPackage = appPackage
    }

    companion object {
        fun fromPackage(appPackage: String): AppInfo = AppInfoFactory.fromPackage(appPackage)
    }

    object AppInfoFactory {

        fun fromResolveInfo(packageManager: PackageManager, resolveInfo: ResolveInfo): AppInfo {
            return AppInfo().apply {
                // appName comes from the application's label and appLabel from the resolved
                // activity's label, so the two can differ.
                appName = loadAppLabel(packageManager, resolveInfo.activityInfo.packageName)
                appLabel = resolveInfo.loadLabel(packageManager).toString();
                appIcon = resolveInfo.loadIcon(packageManager);
                appPackage = resolveInfo.activityInfo.packageName
            }
        }

        /**
         * getApplicationInfo throws PackageManager.NameNotFoundException when no package named pkg
         * is found, and nothing here catches it.
         */
        fun loadAppLabel(packageManager: PackageManager, pkg: String): String {
            // 拿到 ApplicationInfo
            val applicationInfo = packageManager.getApplicationInfo(
                pkg,
                PackageManager.GET_META_DATA
            )
            // 拿到App名称
            return packageManager.getApplicationLabel(applicationInfo).toString()
        }

        fun fromPackage(appPackage : String): AppInfo {
            return AppInfo().apply {
                this.appPackage = appPackage;
            }
        }

    }


    override fun toString(): String {
        return "appName = $appName appLabel = $appLabel appPackage = $appPackage appLauncherName = $appLauncherName"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AppInfo) return false

        other.let {
            if (this.appName != it.appName)
                return false
            if (this.appLabel != it.appLabel)
                return false
            if (this.appIcon != it.appIcon)
                return false
            if (this.appPackage != it.appPackage)
                return false
            if (this.appLauncherName != it.appLauncherName)
                return false

        }
        return true
    }

    /**
     * Combines the same five properties as equals with the usual multiplier of 31, counting a null
     * icon as 0, so equal entries hash equally.
     */
    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + appLabel.hashCode()
        result = 31 * result + (appIcon?.hashCode() ?: 0)
        result = 31 * result + appPackage.hashCode()
        result = 31 * result + appLauncherName.hashCode()
        return result
    }
}
