/*
 * Routes errors to the beta log, Crashlytics and, when appContext is set, the crash log file; the
 * other members are aliases forwarding to Logger or logError.
 */
package log

import ai.photo.enhancer.photoclear.base.ProApplication
import android.content.ContextWrapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LogUtil
{
    // Must be set for logError to also write the crash log file; while null, errors go only to
    // Crashlytics.
    var appContext: ProApplication? = null

	@JvmStatic
	fun logError(tag: String, throwable: Throwable)
	{
		throwable.printStackTrace()
		// Error and Exception are told apart only for the label in the beta log.
		if (throwable is Error)
			Logger.logBeta("Error : $tag $throwable")
		else if (throwable is Exception)
			Logger.logBeta("Exception : $tag $throwable")
		else Logger.logBeta("Throwable : $tag $throwable")

		if (appContext != null)
			recordCrash(appContext!!, throwable, tag)
		else FirebaseCrashlytics.getInstance().recordException(throwable)

	}

	fun report(tag: String, throwable: Throwable) = logError(tag, throwable)

	fun e(tag: String, throwable: Throwable) = logError(tag, throwable)

	fun e(msg: String) = Logger.logBeta(msg)


	fun logException(tag: String, throwable: Throwable) = logError(tag, throwable)

	fun log(tag: String, throwable: Throwable) = logError(tag, throwable)

	fun log(throwable: Throwable) = logError("", throwable)


	fun d(tag: String, msg: String) = Logger.logWithTag(tag, msg)

	fun logWithTag(tag: String, msg: String) = Logger.logWithTag(tag, msg)

	/** Whether debug lines are written. */
	fun getLoggable(): Boolean = Logger.enabled

	fun log(priority: Int, tag: String, msg: String) = Logger.log(priority, tag, msg)

	@Suppress("FunctionName")
	fun LoggingException(tag: String, throwable: Throwable) = logError(tag, throwable)



	fun recordCrash(context: ContextWrapper, throwable: Throwable, tag: String)
	{
        val logMsg = "$tag $throwable"
        // Launched on GlobalScope and not awaited, so the write may finish after this returns; it
        // is still skipped unless LogFileHelper.enabled is on.
        GlobalScope.launch(Dispatchers.IO) {
            LogFileHelper.writeToFile(context, logMsg)
        }

		val crashlytics = FirebaseCrashlytics.getInstance()
		crashlytics.recordException(throwable)
	}
}
