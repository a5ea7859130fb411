/*
 * Runs ShareAppInfoListCollector on the IO dispatcher, so its package-manager queries stay off the
 * caller's thread. It passes limit, context and the preferred app list through unchanged.
 */
package app.share

import android.content.Context
import app.appinfo.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PicAppInfoListLoader(
    private val limit:Int,
    private val context:Context,
    private val shareAppInfos:List<AppInfo>
) {

    suspend fun load(): List<AppInfo> {
        return withContext(Dispatchers.IO) {
            ShareAppInfoListCollector(
                limit,
                context,
                shareAppInfos
            ).collect()
        }
    }

}
