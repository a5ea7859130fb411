/*
 * Describes a lookup-table colour filter that round-trips through Moshi JSON, resolves where its
 * lookup image lives, and renders bitmaps on Dispatchers.Default. Rendering goes through a
 * FilterProperty that is either attached with updateFilterProperty or built by
 * createNewFilterProperty. Both branches write the current intensity into that property before it
 * is used.
 */
package com.lanbetec.photoeditor.lookup

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.Keep
import app.filter.FilterProperty
import app.render.FilterPipelineBuilder
import app.render.RenderFilterTask
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import java.io.File
import java.io.Serializable
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remotecache.RemoteResourceCache

@JsonClass(generateAdapter = true)
@Keep
open class LookupFilter(
    val name: String,
    val lookupImageName: String,
    var intensity: Float = 1.0f,
    val isLocal: Boolean = false,
    val remoteUrl :String = "",
    val md5 : String = ""
) : Serializable {

    companion object {
        /**
         * One adapter is shared by all instances. fromJson turns any parse failure, such as
         * malformed JSON or a missing required name, into null.
         */
        private val moshiAdapter = Moshi.Builder().build().adapter(LookupFilter::class.java)

        @JvmStatic
        fun fromJson(json: String): LookupFilter? {
            return try {
                moshiAdapter.fromJson(json)
            } catch (e: Exception) {
                null
            }
        }
    }

    @Transient
    var filterProperty: FilterProperty? = null

    fun updateFilterProperty(filterProperty: FilterProperty) {
        this.intensity = filterProperty.lookupIntensity
        this.filterProperty = filterProperty
    }

    /**
     * With a property attached, that same instance is returned after its lookupIntensity is
     * overwritten, so the change is visible to anyone else holding it. Otherwise a new property is
     * built from this filter.
     */
    fun createNewFilterProperty(): FilterProperty {
        val _filterProperty = filterProperty
        return if (_filterProperty == null) {
            FilterProperty().apply {
                lookupIntensity = intensity
                name = this@LookupFilter.name
                lookupImagePath = getLookupImagePath()
            }
        } else {
            _filterProperty.apply {
                lookupIntensity = intensity
            }
        }
    }

    fun setLutFilterProperty (filterProperty: FilterProperty) {
        filterProperty.lookupIntensity = intensity
        filterProperty.name = name
        filterProperty.lookupImagePath = getLookupImagePath()
    }

    fun toJson(): String {
        return moshiAdapter.toJson(this)
    }

    /**
     * Copies only the six constructor values; the attached filterProperty is not carried over.
     */
    fun clone(): LookupFilter {
        return LookupFilter(name, lookupImageName, intensity,isLocal,remoteUrl, md5)
    }

    open fun isCustomFilter(): Boolean {
        return false
    }

    /**
     * Local filters use lookupImageName as the path. Remote ones map remoteUrl to its cache file
     * and return an empty string if that file is absent or empty, or if the lookup throws.
     */
    fun getLookupImagePath(): String {
        return if (isLocal) {
            lookupImageName
        } else {
            // Only a downloaded, non-empty cache file counts
            val file = try {
                File(RemoteResourceCache.cacheDir, RemoteResourceCache.cacheFileName(remoteUrl))
                    .takeIf { it.exists() && it.length() > 0L }
            } catch (e: Exception) {
                null
            }
            file?.absolutePath ?: ""
        }
    }

    /**
     * Matches only the exact, case-sensitive name.
     */
    fun isOriginal(): Boolean {
        return name == "Original"
    }

    open suspend fun operator(
        context: Context,
        originalBitmap: Bitmap,
        mFilters: List<GPUImageFilter>
    ): Bitmap {
        // An empty filter list returns the input bitmap itself without rendering.
        return if (mFilters.isEmpty()) {
            originalBitmap
        } else {
            createNewFilterProperty().clone().run {
                // RenderFilterTask is passed as the withContext block, so rendering runs on
                // Dispatchers.Default and the caller suspends until the bitmap is ready.
                val filterChain = GPUImageFilterGroup(mFilters)
                withContext(
                    Dispatchers.Default,
                    RenderFilterTask(context, filterChain, originalBitmap)
                )
            }
        }
    }

    open suspend fun operator(context: Context, originalBitmap: Bitmap): Bitmap {
        val filterProperty =
            createNewFilterProperty().clone()
        val filterChain = FilterPipelineBuilder.buildFilterChain(filterProperty, context)
        return withContext(
            Dispatchers.Default,
            RenderFilterTask(context, filterChain, originalBitmap)
        )
    }

}
