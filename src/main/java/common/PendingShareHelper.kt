package common

import android.content.Context
import app.avatar.repo.WaitSaveRepo

/**
 * Holds the repo that saves the faces a run left waiting (the key of "bk_s_shk") once the run has
 * finished; release() drops it with the screen.
 */
class PendingShareHelper(context: Context) {
    var handler: WaitSaveRepo? = WaitSaveRepo(context)

    fun release() {
        handler?.unregisterCallback()
        handler = null
    }
}
