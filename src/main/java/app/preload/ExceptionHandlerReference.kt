package app.preload

import beautify2.ErrorHandler

class ExceptionHandlerReference : (Throwable) -> Any? {
    override fun invoke(throwable: Throwable): Any? {
        return ErrorHandler.handle(throwable)
    }
}
