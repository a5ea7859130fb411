/*
 * Holds an ImageSavedState with Int id and level, converted to and from JSON by
 * StickerParcelDataJsonAdapter.
 */
package me.selnotec.imaging.view

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import app.sticker2.ImageSavedState

@Keep
@JsonClass(generateAdapter = true)
data class StickerParcelData(
    val stickSavedState: ImageSavedState,
    val id: Int,
    val level: Int
)
