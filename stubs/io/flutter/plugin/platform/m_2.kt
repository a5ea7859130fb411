// Stand-in for an obfuscated Flutter engine class (not served) into which R8 merged the app's
// process-callback adapter: each call is handed to the processing screen.
package io.flutter.plugin.platform

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.model.BeautifyModel

class m_2(private val listener: NewProcessActivity) : Reporter {
    /** Processing started or the model changed. */
    fun a(model: BeautifyModel) = listener.onBeautifyUpdated(model)

    fun b(model: BeautifyModel) = listener.onBeautifyUpdated(model)

    fun c(code: Int, error: Throwable) = listener.onProcessError(code, error)

    fun d(message: String, withName: Boolean) = listener.logProcess(message, withName)

    fun e(action: String, event: String) = listener.logEvent(action, event)

    fun f(message: String, timeLog: String) = listener.logTime(message, timeLog)

    fun g(progress: Int, target: Int, duration: Long) = listener.onEnhancerProgress(progress, target, duration)

    fun h(model: BeautifyModel) = listener.onBeautifySuccess(model)

    override fun log(key: String, value: String) = f(key, value)

    override fun warn(key: String, value: String) = e(key, value)

    override fun error(code: Int, error: Throwable) = c(code, error)

    override fun report(model: BeautifyModel) = h(model)
}
