package beautify2

import app.process2.FilterProgressAdapter

class GroupOneErrorAction(
    private val callback: FilterProgressAdapter,
    private val error: Exception
) {
    operator fun invoke() {
        callback.onError(430, error)
    }
}
