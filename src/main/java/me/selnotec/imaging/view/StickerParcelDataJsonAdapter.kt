/*
 * Reads and writes StickerParcelData as a JSON object with the keys stickSavedState, id and level.
 * fromJson collects the three values in any order, then builds the data class, failing if any
 * value is null or missing; toJson always writes all three in the same order.
 */
package me.selnotec.imaging.view

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.sticker2.ImageSavedState

class StickerParcelDataJsonAdapter(moshi: Moshi) : JsonAdapter<StickerParcelData>() {
  /**
   * Positions 0, 1 and 2 here must match the when branches below.
   */
  val options: JsonReader.Options = JsonReader.Options.of("stickSavedState", "id", "level")
  val stickSavedStateAdapter: JsonAdapter<ImageSavedState> = moshi.adapter(ImageSavedState::class.java, emptySet(),
      "stickSavedState")
  /**
   * Shared by id and level, both Int.
   */
  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

  override fun fromJson(reader: JsonReader): StickerParcelData {
    var stickSavedState: ImageSavedState? = null
    var id: Int? = null
    var level: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the three keys throws unexpectedNull at once.
        0 -> stickSavedState = stickSavedStateAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("stickSavedState", "stickSavedState", reader)
        1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are caught only after the whole object is read; e.g. {"id":1,"level":2} fails
    // here with missingProperty for stickSavedState, since the constructor has no defaults.
    return StickerParcelData(
        stickSavedState = stickSavedState ?: throw Util.missingProperty("stickSavedState", "stickSavedState", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        level = level ?: throw Util.missingProperty("level", "level", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StickerParcelData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stickSavedState")
    stickSavedStateAdapter.toJson(writer, value_.stickSavedState)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.endObject()
  }

  /**
   * Capacity 39 = 21 for the prefix, 17 for "StickerParcelData" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("StickerParcelData").append(')')
  }
}
