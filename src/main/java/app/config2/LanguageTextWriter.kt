/*
 * Saves a language JSON array to disk and publishes the texts for one language code to its owner.
 * setLanguageText writes the array's JSON text to "lan_filters.json" under a directory derived
 * from the log directory. It then parses the entries through
 * SimpleLanguageDeserializer.parseLanguageLists and assigns the map on the main dispatcher. If any
 * step before that assignment throws, the error is logged and printed and the owner keeps its old
 * map.
 */
package app.config2

import android.content.Context
import app.photo.files.ImageFileUtils
import hashing.HashCombiner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import org.json.JSONArray
import storage.Logger
import text.BracketUtil
import java.io.File

class LanguageTextWriter(
    private val languageArray: JSONArray,
    private val owner: SimpleLanguageDeserializer,
    private val languageCode: String
) {
    suspend fun setLanguageText() {
        try {
            val content = languageArray.toString()
            // Requires an owner built with the Context constructor; any other store fails this
            // cast and lands in the catch below.
            val logDir = ImageFileUtils.getLogDir(owner.store as Context)
            val dirPath = BracketUtil.wrap(HashCombiner.hash(logDir), "ZGY4bC5lPXM=", "TgMZEvRm")
            val file = File(dirPath, "lan_filters.json")
            Logger.writeText(file, content)
            val languageMap = SimpleLanguageDeserializer.parseLanguageLists(owner, languageArray, languageCode)
            // The parsed texts are published on the main thread
            withContext(Dispatchers.Main) {
                owner.languageMap = languageMap
            }
        } catch (e: Throwable) {
            LogUtil.logError("cclerr", e)
            e.printStackTrace()
        }
    }
}
