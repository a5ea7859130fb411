package enhancer.task

/**
 * What a finished query gives back: the result paths (the stored result and its signed url) when
 * the server sends them, the result urls, and any extra info of type T.
 */
data class EnhanceResponse<T>(
    val data: ResultPaths?,
    val urls: List<String> = emptyList(),
    val extras: T? = null,
) {
    /** The relative path of the result in storage and the signed url to fetch it from. */
    data class ResultPaths(val result: String, val detail: String)
}
