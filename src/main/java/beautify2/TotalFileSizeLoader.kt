package beautify2

/** The upload file's size-based duration estimate, read off the main thread (the same task under its other name). */
typealias TotalFileSizeLoader = LoadFunction

/** The same estimate called directly: how long the upload file's processing stretch should last, in ms. */
fun loadToFile(filePath: String): Long = FileUploader.estimateTimeout(1, filePath)
