/*
 * Turns a JSON array of ad unit keys into AdLoadParams entries appended to a caller's list, and
 * runs bitmap filtering and edit-step processing on Dispatchers.Default. Each key's prefix picks
 * the ad format. Banner, interstitial, rewarded and app-open entries are built here. The two
 * native prefixes go to NullSampleStream's companion builders, together with the layout.
 */
package app.ads

import android.content.Context
import android.graphics.Bitmap
import app.ads.applovin.AdHelper
import ad.model.AdConfig2
import ad.model.AdLoadParams
import ad.layout.AdLayoutConfig
import app.cipher.CipherTables
import app.filter.FilterProperty
import app.preload.RestoreCallback
import app.render.RenderFilterTask as RenderBlock
import editor.step.EditHistory
import editor.step.EditStep
import editor.step.stepToCoroutine as StepToCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

object AdRequestHelper {
    /** The request builders' name for [parseRequests]. */
    fun addRequests(outputList: ArrayList<AdLoadParams>, jsonPayload: String?, layout: AdLayoutConfig?) = parseRequests(outputList, jsonPayload, layout)

    /**
     * Appends to outputList and never clears it, so entries from earlier calls stay. A null
     * payload returns at once. A JSONException ends the loop, and the catch only prints it, so
     * entries added before the failure are kept.
     */
    fun parseRequests(outputList: ArrayList<AdLoadParams>, jsonPayload: String?, layout: AdLayoutConfig?) {
        try {
            val jsonArray = JSONArray(jsonPayload ?: return)
            for (i in 0 until jsonArray.length()) {
                val key = jsonArray.getString(i)
                
                // Prefixes are tested in order, and a key that matches none is skipped. For
                // example, "ma-i-abc" becomes an INTERSTITIAL entry with unit alias "abc", and its
                // key stays the full "ma-i-abc".
                if (key.startsWith("ma-b-")) {
                    // replace removes every occurrence of the prefix, not just the leading one. A
                    // bare "ma-b-" leaves an empty alias, and nothing is added for it.
                    val unitAlias = key.replace("ma-b-", "")
                    if (!unitAlias.isNullOrEmpty()) {
                        val baseConfig = AdConfig2(unitAlias).apply {
                            params.putString("sdk_key", "YOUR_SDK_KEY")
                            if ("" != "") {
                                params.putString("common_config", "")
                            }
                        }
                        outputList.add(AdLoadParams(AdHelper.BANNER, key, baseConfig))
                    }
                } else if (key.startsWith("ma-i-")) {
                    val unitAlias = key.replace("ma-i-", "")
                    if (!unitAlias.isNullOrEmpty()) {
                        val baseConfig = AdConfig2(unitAlias).apply {
                            params.putString("sdk_key", "YOUR_SDK_KEY")
                            if ("" != "") {
                                params.putString("common_config", "")
                            }
                        }
                        outputList.add(AdLoadParams(AdHelper.INTERSTITIAL, key, baseConfig))
                    }
                } else if (key.startsWith("ma-v-")) {
                    val unitAlias = key.replace("ma-v-", "")
                    if (!unitAlias.isNullOrEmpty()) {
                        val baseConfig = AdConfig2(unitAlias).apply {
                            params.putString("sdk_key", "YOUR_SDK_KEY")
                            if ("" != "") {
                                params.putString("common_config", "")
                            }
                        }
                        outputList.add(AdLoadParams(AdHelper.REWARDED, key, baseConfig))
                    }
                } else if (key.startsWith("ma-o-")) {
                    val unitAlias = key.replace("ma-o-", "")
                    if (!unitAlias.isNullOrEmpty()) {
                        val baseConfig = AdConfig2(unitAlias).apply {
                            params.putString("sdk_key", "YOUR_SDK_KEY")
                            if ("" != "") {
                                params.putString("common_config", "")
                            }
                        }
                        outputList.add(AdLoadParams(AdHelper.APP_OPEN, key, baseConfig))
                    }
                } else if (key.startsWith("ma-n-")) {
                    // The stripped alias travels inside a RestoreCallback. The builder drops empty
                    // aliases and needs a non-null layout.
                    NullSampleStream.addCoverRequest(
                        outputList,
                        RestoreCallback(key.replace("ma-n-", "")),
                        layout,
                        key
                    )
                } else if (key.startsWith("ma-nb-")) {
                    // "ma-nb-x" never matches the earlier "ma-n-" test, because the fifth
                    // characters differ ('b' against '-'), so it reaches this branch.
                    NullSampleStream.addLayoutRequest(
                        outputList,
                        RestoreCallback(key.replace("ma-nb-", "")),
                        layout,
                        key
                    )
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Apply a list of filter models to the given bitmap.
     */
    suspend fun applyFilters(context: Context, bitmap: Bitmap, filters: List<Any?>): Bitmap {
        // An empty filter list returns the same bitmap object without switching dispatchers.
        if (filters.isEmpty()) return bitmap
        val settings = FilterProperty()
        val holder = CipherTables(filters)
        // A null render result falls back to the input bitmap, so callers always get a bitmap.
        return withContext(Dispatchers.Default, RenderBlock(context, holder, bitmap))
            ?: bitmap
    }

    /**
     * Process a bitmap through the editing pipeline.
     */
    suspend fun processBitmap(
        bitmap: Bitmap,
        context: Context,
        step: EditStep,
        history: EditHistory,
        width: Int,
        height: Int,
        cachedMatrix: Boolean = false,
        fastMode: Boolean = false,
        enabled: Boolean = false,
        _ro: Boolean = false
    ): Bitmap {
        // Captures every argument into a suspend block, in the step function's parameter order, so
        // it can run under withContext.
        val coro: suspend kotlinx.coroutines.CoroutineScope.() -> Bitmap = { StepToCoroutine(
            step, fastMode, history, cachedMatrix, _ro,
            bitmap, context, enabled, width, height
        ) }
        return withContext(Dispatchers.Default, coro)
    }
}
