package app.analytics

/**
 * Names of the purchase-event parts: a page code (1000..) names the feature, a source code (2000..)
 * names the action, as EventNames maps them.
 */
object EventParams {
    fun pageName(page: Int): String = EventNames.sourceName(page)
    fun sourceName(source: Int): String = EventNames.actionName(source)
}
