package ai.photo.enhancer.photoclear

/** The pair of pictures the result editor works on: the original and the result shown. */
data class EditorPaths(val originalPath: String?, val resultPath: String?)
