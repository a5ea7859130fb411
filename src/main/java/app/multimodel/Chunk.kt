package app.multimodel

/** One downloaded result: the [url] it came from and the local [path] it was saved to. */
data class Chunk(val url: String, val path: String)
