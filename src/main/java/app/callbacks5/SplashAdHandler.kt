/*
 * Serves several callback interfaces from one class without fields. It is a consumer that shuts
 * down any executor it is given. It is a message handler that tells the held splash activity to
 * show an ad or proceed. It is an extractor factory returning a single stream extractor. A
 * companion holds two static string helpers.
 */
package app.callbacks5

import activitytrack.ErrorReporter
import activitytrack.SplashActivityHolder

import log.Logger
import app.collections.ListUtils
import extractor.Extractor
import app.extractor.ExtractorsFactory
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import app.mediaparse.StreamExtractor
import messaging.MessageChannel
import messaging.MessageReply as Reply
import androidx.media3.common.Player

import com.inmobi.media.a2_2

import java.util.concurrent.ExecutorService

class SplashAdHandler : MessageChannel.MessageHandler, ExtractorsFactory, ListenerSet.Event<Any>, Consumer<Any> {
    /**
     * shutdown lets already submitted tasks finish but rejects new ones.
     */
    override fun accept(p1: Any): Unit {
        (p1 as ExecutorService).shutdown()
    }

    /**
     * Replies exactly once. On success the reply is a one-element list holding null, including
     * when no splash activity is held. If anything throws, the reply is the error description
     * instead.
     */
    override fun onMessage(message: Any?, reply: Reply) {
        val result = try {
            val act = SplashActivityHolder.activity
            if (act != null) {
                Logger.logBeta("enhancer_log showAdThenToNextPage:")
                act.adLoadState = 2
                act.tryShowAdOrProceed()
            }
            ListUtils.listOfOne(null)
        } catch (t: Throwable) {
            ErrorReporter.describeError(t)
        }
        reply.send(result)
    }

    override fun createExtractors(): Array<Extractor> = arrayOf(StreamExtractor())

    override fun invoke(p1: Any): Unit {
        p1 as Player.Listener
    }

    companion object {
        /**
         * text and tag are ignored, so the result is prefix followed by ad's string form.
         */
        @JvmStatic
        fun concatWithAd(text: String, tag: String, prefix: String, ad: a2_2): String = StringBuilder(prefix).append(ad).toString()

        /**
         * Only caller and locale are used, giving caller lowercased by that locale's rules. For
         * example, under a Turkish locale "I" becomes dotless "ı".
         */
        @JvmStatic
        fun toLowerWithLocale(original: java.util.Locale, value: String, caller: String, locale: java.util.Locale, method: String): String = caller.lowercase(locale)
    }
}
