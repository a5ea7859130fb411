package app.model

/**
 * What a colorize example query returns: the result key, and whether it comes from the configured
 * example set (so it is downloaded the example way).
 */
class QueryResult(private val flag: Boolean, val resultPath: String) {
    fun needsFlag(): Boolean = flag
}
