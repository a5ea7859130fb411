package app.beautify.panel

import log.LogLevelPrinter

/**
 * Kind 0 ignores the given error; any other kind logs a failed remote config
 * fetch and passes the result on unchanged.
 */
class ConfigResultHandler(
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(e: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 casts the value to Throwable and throws ClassCastException for anything
                // else.
                val throwable = e as Throwable
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val result = e as Result<String>
                // Only a failed Result is logged; a successful one passes through silently.
                val err = result.exceptionOrNull()
                if (err != null && LogLevelPrinter.enabled) {
                    LogLevelPrinter.printChunked(
                        6,
                        "RemoteHostDataProvider",
                        "fetchRemoteConfig fail: $err"
                    )
                }
                return result
            }
        }
    }

}
