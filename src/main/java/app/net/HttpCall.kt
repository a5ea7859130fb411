package app.net

/** A request sent by the app's HTTP client; cancel stops it. */
typealias HttpCall = okhttp3.Call

/** Whether cancelling would change nothing: the call is cancelled already. */
val HttpCall.isDone: Boolean
    get() = isCanceled()
