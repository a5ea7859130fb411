package app.multimodel

/** One result item the server's loop returned: its signed [url] and its storage [key]. */
data class Marker(val url: String, val key: String)
