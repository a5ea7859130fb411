package core

import android.app.Activity
import app.avatar.repo.RatePromptManager
import app.callbacks.BooleanCallback

/**
 * Posted shortly after the share page opens: shows the "do you like it" prompt from the result
 * page (dialog type 100), as a card when [askCardEnabled], else as a dialog.
 */
class RatePromptTask(
    private val manager: RatePromptManager,
    private val activity: Activity,
    private val listener: BooleanCallback,
    private val askCardEnabled: Boolean,
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        manager.showAskDialog(activity, listener, 100, if (askCardEnabled) 1 else 0)
    }
}
