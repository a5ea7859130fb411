package app.avatar

/** Where a purchase was started from, as the subscription screen is told. */
object PayUtils {
    /** The source tag for a page: the page's name. */
    fun getFromPage(page: String): String = page
}
