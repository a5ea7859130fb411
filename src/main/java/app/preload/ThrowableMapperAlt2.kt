package app.preload

import beautify2.ErrorHandler

class ThrowableMapperAlt2 : Function1<Throwable, Any?> {
    override fun invoke(t: Throwable): Any? {
        return ErrorHandler.mapThrowable(t)
    }
}
