package beautify2

import io.flutter.plugin.platform.m_2

internal fun errorReporter(channel: m_2, error: Throwable) {
    channel.c(430, error)
}
