/*
 * Rebuilds the adapter's share-target list. Saved package names become AppInfo entries, followed
 * by the default targets. ShareRepo resolves the combined list on the IO dispatcher, and the first
 * six results replace the adapter's items.
 */
package app.photo.actions

import app.prefs.PhotoPrefRepository
import app.appinfo.AppInfo
import app.photo.actions.ShareAppsAdapter as ResultShareAdapter
import app.share.ShareAppConstants
import app.share.ShareRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载分享应用列表的协程逻辑。
 *
 * 取已保存的应用包名并追加默认分享目标，
 * 在 IO 线程处理后，将前 6 个结果更新到适配器列表并刷新 UI。
 */
class LoadShareAppsCoroutine(private val adapter: ResultShareAdapter) {

    suspend fun run() {
        // 获取已保存的应用包名
        val userSaved = PhotoPrefRepository.providerInstance.getInstance(adapter.context).savedAimlList

        // 为每个包名创建分享项
        val result = mutableListOf<AppInfo>()
        for (pkg in userSaved) {
            val info = AppInfo()
            info.appPackage = pkg
            result.add(info)
        }
        // 追加默认分享目标
        result.addAll(ShareAppConstants.shareTargets)

        // 在后台线程处理列表
        val totalList = withContext(Dispatchers.IO) {
            ShareRepo.getInstance().getSharePicAppList(adapter.context, ArrayList(result))
        }

        // 清空旧列表，添加前 6 个结果
        adapter.shareItems.clear()
        adapter.shareItems.addAll(totalList.take(6))
        adapter.notifyDataSetChanged()
    }
}
