package ic

import activitytrack.ErrorReporter

/** The error wrapper under the name the storage channel handler calls it by. */
object o_2 {
    @JvmStatic
    fun a(e: Throwable): List<Any?> = ErrorReporter.describeError(e)
}
