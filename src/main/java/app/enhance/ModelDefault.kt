package app.enhance

/** The server's default enhance model: the one a plain enhance request asks for, by its id. */
object ModelDefault {
    /** The id sent with the enhance request. */
    const val modelId: Int = 0
}
