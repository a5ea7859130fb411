/*
 * Converts IMGImageData to and from a JSON object with 18 fixed keys using Moshi. fromJson reads
 * the keys in any order into local holders, then copies them onto a newly built IMGImageData, so
 * any key missing from the input keeps that object's default. toJson writes every key in the order
 * of the options list. The options list, the when branches and the write order must change
 * together whenever a field is added or renamed.
 */
package me.selnotec.imaging.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IMGImageDataJsonAdapter(moshi: Moshi) : JsonAdapter<IMGImageData>() {
  /**
   * selectName returns a matched key's position in this list, so 0 is isUseHardNess and 17 is
   * isStable; moving a name here without moving its when branch loads values into the wrong field.
   */
  val options: JsonReader.Options = JsonReader.Options.of("isUseHardNess", "strokeColor", "strokeSize", "strokeType", "cutoutAlpha", "visibleRectLeft",
      "visibleRectTop", "visibleRectWidth", "visibleRectHeight", "cutOutBackColor", "viewId", "isFlip", "currentImagePath",
      "currentImagePathForStep", "originalImgPath", "lutJsonString", "imgAlpha", "isStable")
  /**
   * Each value type has one adapter shared by all fields of that type, e.g. floatAdapter serves
   * strokeSize, cutoutAlpha and the four visibleRect values; the name passed is just the first
   * field using it.
   */
  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isUseHardNess")
  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "strokeColor")
  val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "strokeSize")
  val strokeTypeAdapter: JsonAdapter<StrokeType> = moshi.adapter(StrokeType::class.java, emptySet(), "strokeType")
  val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "viewId")
  /**
   * Unlike the primitive fields, the four string fields accept JSON null.
   */
  val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "currentImagePath")

  override fun fromJson(reader: JsonReader): IMGImageData {
    var isUseHardNess: Boolean? = null
    var strokeColor: Int? = null
    var strokeSize: Float? = null
    var strokeType: StrokeType? = null
    var cutoutAlpha: Float? = null
    var visibleRectLeft: Float? = null
    var visibleRectTop: Float? = null
    var visibleRectWidth: Float? = null
    var visibleRectHeight: Float? = null
    var cutOutBackColor: Int? = null
    var viewId: Long? = null
    var isFlip: Boolean? = null
    // Each string field has a _set flag because null is a legal value here; the flag tells an
    // explicit null, which must replace the default, apart from a key that never appeared.
    var currentImagePath: String? = null
    var currentImagePath_set = false
    var currentImagePathForStep: String? = null
    var currentImagePathForStep_set = false
    var originalImgPath: String? = null
    var originalImgPath_set = false
    var lutJsonString: String? = null
    var lutJsonString_set = false
    var imgAlpha: Int? = null
    var isStable: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For primitive and enum fields a JSON null throws unexpectedNull instead of falling back
        // to the default; if a key repeats, the last value read wins.
        0 -> isUseHardNess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUseHardNess", "isUseHardNess", reader)
        1 -> strokeColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeColor", "strokeColor", reader)
        2 -> strokeSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeSize", "strokeSize", reader)
        3 -> strokeType = strokeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeType", "strokeType", reader)
        4 -> cutoutAlpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cutoutAlpha", "cutoutAlpha", reader)
        5 -> visibleRectLeft = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleRectLeft", "visibleRectLeft", reader)
        6 -> visibleRectTop = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleRectTop", "visibleRectTop", reader)
        7 -> visibleRectWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleRectWidth", "visibleRectWidth", reader)
        8 -> visibleRectHeight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleRectHeight", "visibleRectHeight", reader)
        9 -> cutOutBackColor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cutOutBackColor", "cutOutBackColor", reader)
        10 -> viewId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewId", "viewId", reader)
        11 -> isFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFlip", "isFlip", reader)
        12 -> {
          // e.g. {"currentImagePath": null} stores null and sets the flag, so the result's path
          // becomes null; with the key absent the flag stays false and the default survives.
          currentImagePath = stringAdapter.fromJson(reader)
          currentImagePath_set = true
        }
        13 -> {
          currentImagePathForStep = stringAdapter.fromJson(reader)
          currentImagePathForStep_set = true
        }
        14 -> {
          originalImgPath = stringAdapter.fromJson(reader)
          originalImgPath_set = true
        }
        15 -> {
          lutJsonString = stringAdapter.fromJson(reader)
          lutJsonString_set = true
        }
        16 -> imgAlpha = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgAlpha", "imgAlpha", reader)
        17 -> isStable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isStable", "isStable", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name is already skipped, and skipValue discards its value, including any
          // nested content, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object comes from the no-argument constructor and is filled in place; the Elvis fallback
    // writes the existing default back for absent keys, so input {"strokeSize": 4.5} changes only
    // strokeSize.
    return IMGImageData().apply {
        this.isUseHardNess = isUseHardNess ?: this.isUseHardNess
        this.strokeColor = strokeColor ?: this.strokeColor
        this.strokeSize = strokeSize ?: this.strokeSize
        this.strokeType = strokeType ?: this.strokeType
        this.cutoutAlpha = cutoutAlpha ?: this.cutoutAlpha
        this.visibleRectLeft = visibleRectLeft ?: this.visibleRectLeft
        this.visibleRectTop = visibleRectTop ?: this.visibleRectTop
        this.visibleRectWidth = visibleRectWidth ?: this.visibleRectWidth
        this.visibleRectHeight = visibleRectHeight ?: this.visibleRectHeight
        this.cutOutBackColor = cutOutBackColor ?: this.cutOutBackColor
        this.viewId = viewId ?: this.viewId
        this.isFlip = isFlip ?: this.isFlip
          if (currentImagePath_set) {
              this.currentImagePath = currentImagePath
          }
          if (currentImagePathForStep_set) {
              this.currentImagePathForStep = currentImagePathForStep
          }
          if (originalImgPath_set) {
              this.originalImgPath = originalImgPath
          }
          if (lutJsonString_set) {
              this.lutJsonString = lutJsonString
          }
            this.imgAlpha = imgAlpha ?: this.imgAlpha
            this.isStable = isStable ?: this.isStable
    }
  }

  override fun toJson(writer: JsonWriter, value_: IMGImageData?) {
    // A null IMGImageData is refused; callers that may pass null need the nullSafe wrapper named
    // in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isUseHardNess")
    booleanAdapter.toJson(writer, value_.isUseHardNess)
    writer.name("strokeColor")
    intAdapter.toJson(writer, value_.strokeColor)
    writer.name("strokeSize")
    floatAdapter.toJson(writer, value_.strokeSize)
    writer.name("strokeType")
    strokeTypeAdapter.toJson(writer, value_.strokeType)
    writer.name("cutoutAlpha")
    floatAdapter.toJson(writer, value_.cutoutAlpha)
    writer.name("visibleRectLeft")
    floatAdapter.toJson(writer, value_.visibleRectLeft)
    writer.name("visibleRectTop")
    floatAdapter.toJson(writer, value_.visibleRectTop)
    writer.name("visibleRectWidth")
    floatAdapter.toJson(writer, value_.visibleRectWidth)
    writer.name("visibleRectHeight")
    floatAdapter.toJson(writer, value_.visibleRectHeight)
    writer.name("cutOutBackColor")
    intAdapter.toJson(writer, value_.cutOutBackColor)
    writer.name("viewId")
    longAdapter.toJson(writer, value_.viewId)
    writer.name("isFlip")
    booleanAdapter.toJson(writer, value_.isFlip)
    writer.name("currentImagePath")
    // A null path is written as JSON null, but a writer with serializeNulls off drops the key, and
    // that key then reads back as the default rather than null.
    stringAdapter.toJson(writer, value_.currentImagePath)
    writer.name("currentImagePathForStep")
    stringAdapter.toJson(writer, value_.currentImagePathForStep)
    writer.name("originalImgPath")
    stringAdapter.toJson(writer, value_.originalImgPath)
    writer.name("lutJsonString")
    stringAdapter.toJson(writer, value_.lutJsonString)
    writer.name("imgAlpha")
    intAdapter.toJson(writer, value_.imgAlpha)
    writer.name("isStable")
    booleanAdapter.toJson(writer, value_.isStable)
    writer.endObject()
  }

  /**
   * Capacity 34 is the exact length: 21 for the prefix up to the parenthesis, 12 for
   * "IMGImageData" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("IMGImageData").append(')')
  }
}
