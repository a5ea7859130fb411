/*
 * Returns true when a LoadException's code is in BrareLorGenerateApi.specialModelTypes.
 */
package app.net2

import editor.error.LoadException

class ErrorCodeMapper : (Throwable) -> Boolean {
    override fun invoke(th: Throwable): Boolean {
        val code = (th as? LoadException)?.code
        return BrareLorGenerateApi.specialModelTypes.contains(code)
    }
}
