package ai.photo.enhancer.photoclear

import android.content.Context
import app.appinfo.AppInfo
import app.share.ShareRepo
import kotlinx.coroutines.CoroutineScope

/** Loads the share targets (the user's own first, then the defaults) for the share sheet. */
class PriorityAppSyncJob(private val manager: ShareRepo, private val context: Context, private val apps: ArrayList<AppInfo>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.loadApps(context, apps)
    }
}
