package ads.model

/** Where a multi-step task takes its input from. */
sealed class Source {
    /**
     * A local file: [parentDir] is the folder the task works and saves in, [pathDir] names the
     * task (empty: a fresh name is made), [filePath] is the input file.
     */
    data class Url(val parentDir: String, val pathDir: String, val filePath: String) : Source() {
        val url: String get() = filePath
        val title: String get() = parentDir
        val address: String get() = parentDir
        val subtitle: String get() = pathDir
    }
}
