/*
 * Handles a tap on one share-app item: logs the aggregate share event, one named after the app's
 * name and one named after the activity's type log name, then shares the result to that app
 * through the adapter's listener.
 */
package app.photo.actions

import app.avatar.repo.AnalyticsLogger
import app.appinfo.AppInfo
import app.photo.actions.ShareAppsAdapter as ResultShareAdapter

/**
 * 分享到指定应用的点击 Lambda
 *
 * 捕获 adapter 和 appInfo 两个字段。
 */
class ShareAppClickLambda(
    private val adapter: ResultShareAdapter,
    private val appInfo: AppInfo
) : Function1<Any?, Unit> {

    override fun invoke(v: Any?) {
        val activity = adapter.listener
        AnalyticsLogger.logResult("a_result_share_click_all")
        AnalyticsLogger.logResultDirect("a_result_share_click_${appInfo.appName}")
        val typeName: String = activity.typeLogName()
        AnalyticsLogger.logResultDirect("a_result_share_click_$typeName")
        activity.shareTo(appInfo)
    }
}
