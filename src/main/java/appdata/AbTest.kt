package appdata

import android.content.Context
import app.avatar.repo.RemoteConfig

/** The remote A/B test group of this user. */
object AbTest {
    fun ensureLoaded() = RemoteConfig.getInstance().ensureLoaded()

    fun isGroupB(context: Context): Boolean = RemoteConfig.getInstance().abGroup() == "B"
}
