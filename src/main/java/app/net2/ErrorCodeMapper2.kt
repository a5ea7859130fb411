/*
 * Same test: true only for a LoadException whose code appears in
 * BrareLorGenerateApi.specialModelTypes.
 */
package app.net2

import editor.error.LoadException

class ErrorCodeMapper2 : (Throwable) -> Boolean {
    override fun invoke(th: Throwable): Boolean {
        val code = (th as? LoadException)?.code
        return BrareLorGenerateApi.specialModelTypes.contains(code)
    }
}
