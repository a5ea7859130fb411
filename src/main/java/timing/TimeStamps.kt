package timing

/** The last timestamp handed out as an image-cache key, so keys keep increasing. */
object TimeStamps {
    @JvmField
    var last = 0L
}
