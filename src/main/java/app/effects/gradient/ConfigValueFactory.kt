/*
 * Returns a value chosen by kind on each call. Kind 0 parses a fixed color string to an int, kind
 * 2 builds JSON text such as [{"id":"i","st":2},{"id":"j","st":3}], and other kinds yield Unit.
 */
package app.effects.gradient

import android.graphics.Color
import org.json.JSONArray
import org.json.JSONObject

class ConfigValueFactory(val kind: Int) : Function0<Any?> {
    override fun invoke() = when (kind) {
        0 -> Color.parseColor("#695B42")
        1 -> Unit
        2 -> JSONArray().also { array -> arrayOf(
            Pair(first = "i", second = 2),
            Pair(first = "j", second = 3)
        ).forEach { pair -> JSONObject().also { o -> o.put("id", pair.first).put("st", (pair.second as Number).toInt()); array.put(o) } } }.toString()
        else -> Unit
    }
}
