/*
 * Small helpers for config decoding: a lenient banner list parser, an h_2 extension that falls
 * back to h_2.EMPTY when its backingMap is empty after build, and two ways to wrap one value in a
 * set.
 */
package config.decoder

import app.model2.HomeBannerListModel
import app.model2.HomeBannerModel
import app.collect.h_2
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

object JsonHelpers {
    /**
     * Fields are read with opt calls, so a missing key gives an empty string or 0 instead of
     * throwing. Entries that are not JSON objects are skipped, and banners keep the array's order.
     */
    fun parseBanners(array: JSONArray): HomeBannerListModel {
        val list = mutableListOf<HomeBannerModel>()
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val bannerId = item.optString("banner_id")
            val bannerProcessType = item.optInt("banner_process_type")
            val bannerType = item.optInt("banner_type")
            val clickAction = item.optInt("click_action")
            val resourcePath = item.optString("resource_path")
            val targetId = item.optString("target_id")
            list.add(
                HomeBannerModel(
                    bannerProcessType,
                    bannerType,
                    bannerId,
                    resourcePath,
                    targetId,
                    clickAction
                )
            )
        }
        return HomeBannerListModel(list)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> h_2<T>.resolveBuilder(): h_2<T> {
        val map = this.backingMap
        map.build()
        // When map.size is zero or less after map.build() runs, the shared h_2.EMPTY is returned in
        // place of this builder.
        return if (map.size <= 0) h_2.EMPTY as h_2<T> else this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> T?.toSingleton(): Set<T> = Collections.singleton(this) as Set<T>

    /** The same one-element set, called as JsonHelpers.toSingleton(value). */
    @JvmName("singletonOf")
    fun <T> toSingleton(value: T): Set<T> = Collections.singleton(value)
}
