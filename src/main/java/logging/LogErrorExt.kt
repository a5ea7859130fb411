package logging

import log.LogUtil

/** Logs [throwable] under this tag. */
fun String.logError(throwable: Throwable) = LogUtil.logError(this, throwable)
