package platform

/** Adds one throwable to another as suppressed (the platform's addSuppressed). */
open class ExceptionReporter {
    open fun report(cause: Throwable, suppressed: Throwable) {
        cause.addSuppressed(suppressed)
    }

    companion object {
        @JvmField
        val reporter: ExceptionReporter = ExceptionReporter()
    }
}
