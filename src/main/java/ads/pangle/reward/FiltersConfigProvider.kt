package ads.pangle.reward

import ad.model.AdError2
import android.content.Context
import logging.Logger

/** Reports a failed app-open load to the slot's callback (run on the UI thread). */
class FiltersConfigProvider(
    private val slot: AppOpenSlot,
    private val context: Context,
    private val code: Int,
    private val message: String
) : Runnable {
    override fun run() {
        Logger.getInstance().logError("${slot.tag}:onError, errorCode: $code $message")
        slot.callback?.onAdFailed(context, AdError2("${slot.tag}:onError, errorCode: $code $message"))
    }
}
