package order

import org.json.JSONArray

/** Builds the built-in ad order: the four given source names are appended in turn. */
object AdOrderLogger {
    @JvmStatic
    fun appendAll(first: String, second: String, third: String, fourth: String, order: JSONArray) {
        order.put(first).put(second).put(third).put(fourth)
    }

    @JvmStatic
    fun logOrder(first: String, second: String, third: String, fourth: String, order: JSONArray) =
        appendAll(first, second, third, fourth, order)
}
