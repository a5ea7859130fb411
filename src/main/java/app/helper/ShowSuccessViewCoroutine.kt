package app.helper

import android.view.View
import app.R

class ShowSuccessViewCoroutine(private val helper: HomeShowDialogHelper) {

    suspend fun invoke() {
        val mutex = HomeShowDialogHelper.dialogMutex
        mutex.lock()
        try {
            val success_view = helper.activity.findViewById<View>(R.id.success_view)
            if (success_view != null) {
                helper.showSuccessView(success_view)
            }
        } catch (th: Throwable) {
            mutex.unlock(null)
            throw th
        }
        mutex.unlock(null)
    }
}
