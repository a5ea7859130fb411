package beautify2

import io.flutter.plugin.platform.m_2

private fun errorReportTask(callback: m_2, e: Throwable) {
    callback.c(430, e)
}
