package beautify2

import io.flutter.plugin.platform.m_2

/**
 * Starts the progress animation, moving it from 0 to 5 over one second.
 */
internal class ProgressStartTask(private val channel: m_2) {
    suspend fun run() {
        channel.g(0, 5, 1000L)
    }
}
