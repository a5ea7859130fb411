package app.text2

import android.content.Context
import org.json.JSONObject
import java.io.File

/** Small JSON objects kept in the app's files dir under a key; unreadable entries read as null. */
object LocalCacheStore {
    private fun file(context: Context, key: String) = File(File(context.filesDir, "local_cache"), "$key.json")

    @JvmStatic
    fun readJson(context: Context, key: String): JSONObject? = try {
        val f = file(context, key)
        if (f.exists()) JSONObject(f.readText()) else null
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun writeJson(context: Context, key: String, json: JSONObject) {
        try {
            val f = file(context, key)
            f.parentFile?.mkdirs()
            f.writeText(json.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
