// Stand-in for a Flutter-engine-side name (not served) that the app uses as its process-report callback.
package io.flutter.plugin.platform

import app.model.BeautifyModel

interface Reporter {
    fun log(key: String, value: String)

    fun warn(key: String, value: String)

    fun error(code: Int, error: Throwable)

    fun report(model: BeautifyModel)
}
