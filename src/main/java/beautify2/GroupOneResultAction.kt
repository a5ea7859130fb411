package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import editor.error.RetouchException

class GroupOneResultAction(
    private val callback: FilterProgressAdapter,
    private val error: RetouchException
) {
    operator fun invoke() {
        callback.onError(error.code, error)
        PhotoFileStore.reportFailure(
            error.code,
            StringDecoder.decodeString("", ""),
            callback::onException
        )
    }
}
