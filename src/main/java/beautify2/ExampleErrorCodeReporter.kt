package beautify2

import editor.error.BlurException

class ExampleErrorCodeReporter(
    private val callback: EnhancerCallback,
    private val exception: BlurException
) {
    suspend fun invoke() {
        val code = exception.code
        callback.reportError(code, exception)
        when (code) {
            322, 323 -> callback.showMessage(
                buildString {
                    append(code)
                    append("")
                    append("")
                },
                false
            )

            220, 221, 222, 223 -> callback.showMessage(
                buildString {
                    append(code)
                    append("")
                    append("")
                },
                false
            )
        }
    }
}
