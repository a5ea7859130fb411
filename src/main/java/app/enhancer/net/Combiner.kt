package app.enhancer.net

/** Failures a request's waiter is resumed with. */
class Combiner {
    /** The response came but could not be read. */
    class DownloadResult(cause: Throwable) : Exception(cause)

    /** The request itself failed. */
    class DownloadError(cause: Throwable) : Exception(cause)
}
