package common

import android.content.Context
import app.device.PrefStore

/** The app's preference file for a context, with non-null string reads. */
object PrefsStore {
    @JvmStatic
    fun of(context: Context): PrefStore = PrefStore.get(context)
}
