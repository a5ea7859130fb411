package gesture2

import org.json.JSONArray
import org.json.JSONObject

/** Calls [action] with each index and the object at it; throws if an entry is not an object. */
inline fun JSONArray.forEachIndexedJsonObject(action: (Int, JSONObject) -> Unit) {
    for (index in 0 until length()) {
        action(index, getJSONObject(index))
    }
}
