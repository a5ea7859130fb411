package app.net

/** A request sent by the app's HTTP client; cancel stops it. */
typealias HttpCall = okhttp3.Call
