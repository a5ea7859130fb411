package app.ads2

import org.json.JSONArray

/** Ad source orders (JSON arrays of source keys). */
object OrderMerger {
    /** The custom order first, then the server order's entries that it lacks. */
    @JvmStatic
    fun merge(customOrder: String?, serverOrder: String?): String {
        val custom = parse(customOrder) ?: return serverOrder ?: ""
        val server = parse(serverOrder) ?: return customOrder ?: ""
        val seen = LinkedHashSet<String>()
        for (i in 0 until custom.length()) seen.add(custom.optString(i))
        for (i in 0 until server.length()) seen.add(server.optString(i))
        return JSONArray(seen.toList()).toString()
    }

    private fun parse(order: String?): JSONArray? =
        if (order.isNullOrBlank()) null else try {
            JSONArray(order)
        } catch (e: Exception) {
            null
        }

    /** Unit id as configured (ids are kept as written; nothing is decoded). */
    @JvmStatic
    fun decodeId(id: String): String = id
}
