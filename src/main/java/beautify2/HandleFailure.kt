package beautify2

suspend fun handleFailure(callback: ColorizeCallback, e: Throwable) {
    callback.onError(430, e)
}
