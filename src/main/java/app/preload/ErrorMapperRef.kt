package app.preload

import beautify2.ErrorHandler

object ErrorMapperRef : (Throwable) -> Any? {
        override fun invoke(t: Throwable): Any? {
            return ErrorHandler.map(t)
        }
    }
