package model

/**
 * A parsed query answer: the result text (empty while the server is still working) and the
 * key/value pairs listed with it.
 */
data class ParsedResult(val result: String, val items: List<Pair<String, String>>)
