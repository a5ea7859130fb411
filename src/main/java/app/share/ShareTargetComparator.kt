/*
 * Orders ResolveInfo entries by the position of their package in priorityList and puts unlisted
 * packages last.
 */
package app.share

import android.content.pm.ResolveInfo
import app.appinfo.AppInfo

class ShareTargetComparator(private val priorityList: List<AppInfo>) :
    Function2<ResolveInfo, ResolveInfo, Int> {
    override fun invoke(o1: ResolveInfo, o2: ResolveInfo): Int {
        val index1 = priorityList
            .mapIndexedNotNull { index, e ->
                index.takeIf { it < priorityList.size && e.appPackage == o1.activityInfo.packageName }
            }
            .minOrNull() ?: Integer.MAX_VALUE

        val index2 = priorityList
            .mapIndexedNotNull { index, e ->
                index.takeIf { it < priorityList.size && e.appPackage == o2.activityInfo.packageName }
            }
            .minOrNull() ?: Integer.MAX_VALUE

        // Indices are never negative, so the subtraction cannot overflow. A listed entry at 2
        // against an unlisted one gives 2 - MAX_VALUE < 0, and two unlisted entries give 0.
        return index1 - index2
    }
}
