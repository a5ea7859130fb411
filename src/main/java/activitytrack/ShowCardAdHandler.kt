package activitytrack

import activitytrack.LanguageActivityHolder.LanguageActivityState
import android.widget.LinearLayout
import log.Logger
import messaging.MessageChannel
import messaging.MessageReply
import provider.IapHelper
import monetization.NativeAdProvider

class ShowCardAdHandler : MessageChannel.MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val result = runCatching {
            LanguageActivityState.activity?.let { activity ->
                Logger.logBeta("enhancer_log  showCardAd: ")
                val layout = activity.findViewById<LinearLayout>(2131363016)
                val isSubscribed = IapHelper.isSubscribed()
                val isOfferRemaining = if (isSubscribed) 3 else {
                    if (!IapHelper.isAvailable(activity)) 2 else 1
                }
                activity.entryType = isOfferRemaining
                NativeAdProvider.get().show(activity, layout!!, isOfferRemaining)
            }
            listOf(null)
        }.getOrElse { error ->
            ErrorReporter.describeError(error)
        }
        reply.reply(result)
    }

    companion object {
        /** Ends a data-class style toString: the builder, then the last value, then the closing text. */
        @JvmStatic
        fun joinStrings(builder: StringBuilder, last: Any?, end: String): String = builder.append(last).append(end).toString()
    }
}
