package app.config3

/** One key and its string value, written into a JSON object by the built-in configs. */
data class JsonPair(val key: String, val value: String)
