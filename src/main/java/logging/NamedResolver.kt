package logging

import logapi.Logger
import logapi.LoggerFactory
import render.RenderTarget

open class NamedResolver : LoggerFactory {

    override fun getLogger(s: String): Logger {
        return NopLogger.INSTANCE
    }

    fun draw(target: RenderTarget, x: Float, y: Float) {
        throw NullPointerException()
    }

    companion object {
        @JvmStatic
        fun String.sanitizeName(): String {
            return replace("/", "_").replace("-", "_")
        }
    }
}
