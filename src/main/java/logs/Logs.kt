package logs

import log.LogUtil

object Logs {
    /** Reports [error] under [tag]. */
    @JvmStatic
    fun e(tag: String, error: Throwable) = LogUtil.logError(tag, error)
}
