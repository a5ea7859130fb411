package media

import app.appinfo.AppInfo

/** The share page's list of apps to share to; one instance while a share page is open. */
class ShareAppRepository {
    var apps: List<AppInfo> = emptyList()

    companion object {
        @JvmStatic
        var current: ShareAppRepository? = null

        @JvmStatic
        fun getInstance(): ShareAppRepository = current ?: ShareAppRepository().also { current = it }
    }
}
