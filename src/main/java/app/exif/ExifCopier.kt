/*
 * Copies a fixed list of EXIF tags from this reader into destination, turning each string value
 * into a typed attribute. Each tag left after ignoreTag is removed is read with getAttribute and
 * then checked: date-time shape, GPS timestamp groups, or decimals turned into fractions. Values
 * that fail a check are logged and skipped; the rest of the copy goes on. For every IFD whose
 * TAG_MAPS entry knows the tag, a storage format is picked from the tag's primary or secondary
 * format and guessDataFormat's guess. The value is encoded with destination.byteOrder, and
 * destination.saveAttributes runs once at the end with any exception swallowed.
 */
package app.exif

import android.util.Log
import app.media.ExifReader
import app.media.ExifReader.ExifAttribute
import java.nio.ByteBuffer

/**
 * Copies the supported EXIF attributes of this image into [destination], skipping the tags
 * in [ignoreTag], and then saves [destination]. Errors while saving are ignored.
 */
fun ExifReader.copyAttributes(destination: ExifReader, ignoreTag: Set<String>) {

    // Base tag names; two more are appended below, giving 22 candidates before ignoreTag is
    // applied.
    val atrTag = arrayOf(
        "DateTimeDigitized",
        "ExposureTime",
        "Flash",
        "FocalLength",
        "GPSAltitude",
        "GPSAltitudeRef",
        "GPSDateStamp",
        "GPSLatitude",
        "GPSLatitudeRef",
        "GPSLongitude",
        "GPSLongitudeRef",
        "GPSProcessingMethod",
        "GPSTimeStamp",
        "ImageLength",
        "ImageWidth",
        "Make",
        "Model",
        "WhiteBalance",
        "Orientation",
        "DateTime"
    )
    // Copying into a mutable list lets tags be added and ignored ones removed without touching the
    // array.
    val baseSet = arrayListOf(*atrTag)
    baseSet.add("DateTimeOriginal")
    baseSet.add("PhotographicSensitivity")
    // removeAll drops every name that is in ignoreTag; an empty set keeps all 22.
    baseSet.removeAll(ignoreTag)
    for (tag in baseSet) {
        // A null value means the source lacks the tag, so nothing is written and destination keeps
        // whatever it already held for it.
        var data = getAttribute(tag)
        if (data != null) {
            // The three date-time tags must be exactly 19 characters long and match either the
            // colon or the dash pattern before they are copied.
            if ("DateTime" == tag || "DateTimeOriginal" == tag
                || "DateTimeDigitized" == tag
            ) {
                val m1 = ExifReader.DATE_TIME_COLON_PATTERN.matcher(data)
                val colonOk = m1.find()

                val m2 = ExifReader.DATE_TIME_DASH_PATTERN.matcher(data)
                val dashOk = m2.find()

                // find() searches rather than matching the whole string, so a match anywhere in
                // the value counts; the tag is skipped only when the length is wrong or neither
                // pattern is found.
                if (data.length != 19 || !colonOk && !dashOk) {
                    Log.w(
                        "ExifInterface", "Invalid value for $tag : $data"
                    )
                    continue
                }

                if (dashOk) {
                    // Every dash in the value is replaced, not only those between date fields, so
                    // a dash-style value ends up in colon form.
                    data = data.replace("-", ":")
                }
            }
            val t2 =
                if ("ISOSpeedRatings" == tag) {
                    if (ExifReader.DEBUG) {
                        Log.d(
                            "ExifInterface", "setAttribute: Replacing "
                                    + "TAG_ISO_SPEED_RATINGS with TAG_PHOTOGRAPHIC_SENSITIVITY."
                        )
                    }
                    // TAG_ISO_SPEED_RATINGS is stored as TAG_PHOTOGRAPHIC_SENSITIVITY.
                    "PhotographicSensitivity"
                } else {
                    tag
                }

            // Rational tags get a fixed denominator of 10000, so "2.5" becomes "25000/10000". The
            // cast to Long truncates toward zero, so digits past the fourth decimal are lost.
            if (data != null && ExifReader.RATIONAL_TAGS.contains(t2)) {
                if ("GPSTimeStamp" == t2) {
                    // GPSTimeStamp is rebuilt from its three captured groups as whole-unit
                    // rationals. Groups "12", "05" and "30" give "12/1,5/1,30/1", because toInt
                    // drops leading zeros.
                    val m = ExifReader.GPS_TIMESTAMP_PATTERN.matcher(data)
                    if (!m.find()) {
                        Log.w("ExifInterface", "Invalid value for $t2 : $data")
                        continue
                    }
                    data = "${m.group(1).toInt()}/1," + "${m.group(2).toInt()}/1," +
                            "${m.group(3).toInt()}/1"
                } else {
                    try {
                        data =
                            "${((data.toDouble() * 10000).toLong())}/10000"
                    } catch (e: NumberFormatException) {
                        Log.w("ExifInterface", "Invalid value for $t2 : $data")
                        continue
                    }
                }
            }

            // Every IFD index is tried, so a tag defined in several IFD maps is written into each
            // of them.
            for (i in ExifReader.IFD_TAGS.indices) {
                // IFD 4 holds the thumbnail tags
                if (i == 4 && !destination.isThumbnail) continue
                // ei describes the tag within IFD i; tags that IFD does not define are skipped.
                val ei = ExifReader.TAG_MAPS[i][t2] ?: continue
                if (data == null) {
                    destination.attributes[i].remove(t2)
                    continue
                }
                // The code treats a g.second of -1 as meaning there is no second guess.
                val g = ExifReader.guessDataFormat(data)
                // The primary format is kept if either guess matches it. Otherwise a secondary
                // format that exists and matches is used. Failing that, formats 1, 7 and 2 still
                // keep the raw text, and any other format skips this IFD.
                var type: Int = ei.primaryFormat
                if (type != g.first && type != g.second) {
                    val alternativeFormat: Int = ei.secondaryFormat
                    if (alternativeFormat != -1 && (alternativeFormat == g.first || alternativeFormat == g.second)) {
                        type = alternativeFormat
                    } else if (type == 1 ||
                        type == 7 ||
                        type == 2
                    ) {
                        // Byte, undefined and string formats accept the value as it is
                    } else {
                        if (ExifReader.DEBUG) {
                            Log.d(
                                "ExifInterface", "Given tag ($t2) value didn't match with one of "
                                        + "expected formats: ${ExifReader.IFD_FORMAT_NAMES[type]}" + (if (ei.secondaryFormat == -1) "" else ", ${
                                    ExifReader.IFD_FORMAT_NAMES[ei.secondaryFormat]
                                }") + " (guess: ${ExifReader.IFD_FORMAT_NAMES[g.first]}" + (if (g.second == -1) "" else ", ${
                                    ExifReader.IFD_FORMAT_NAMES[g.second]
                                }") + ")"
                            )
                        }
                        continue
                    }
                }
                // Each numeric branch splits the value on commas, one component per element. A
                // component that does not parse throws out of the whole function, so later tags
                // and saveAttributes are not reached.
                when (type) {
                    3 -> {
                        // unsigned short
                        val values1 =
                            data.split(",".toRegex()).toTypedArray()
                        val values = IntArray(
                            values1.size
                        )
                        for (fi in values1.indices) {
                            values[fi] = values1[fi].toInt()
                        }
                        // Passing destination's byte order makes the stored bytes match the file
                        // being written.
                        destination.attributes[i].put(
                            t2, ExifAttribute.createUShort(
                                values, destination.byteOrder
                            )
                        )
                    }
                    4 -> {
                        // unsigned long
                        val values1 =
                            data.split(",".toRegex()).toTypedArray()
                        val values = LongArray(
                            values1.size
                        )
                        for (fi in values1.indices) {
                            values[fi] = values1[fi].toLong()
                        }
                        destination.attributes[i].put(
                            t2, ExifAttribute.createULong(
                                values, destination.byteOrder
                            )
                        )
                    }
                    // Each component is "numerator/denominator"; both sides are parsed as doubles
                    // and truncated to Long, so "25000/10000" becomes Rational(25000, 10000).
                    5 -> {
                        // unsigned rational
                        val values1 =
                            data.split(",".toRegex()).toTypedArray()
                        val values =
                            arrayOfNulls<ExifReader.Rational>(
                                values1.size
                            )
                        for (fi in values1.indices) {
                            val sv: List<String> =
                                values1[fi].split("/".toRegex())
                            values[fi] = ExifReader.Rational(
                                sv[0].toDouble().toLong(), sv[1].toDouble().toLong()
                            )
                        }
                        destination.attributes[i].put(
                            t2, ExifAttribute.createURational(
                                values, destination.byteOrder
                            )
                        )
                    }
                    9 -> {
                        // signed long
                        val values1 =
                            data.split(",".toRegex()).toTypedArray()
                        val values = IntArray(
                            values1.size
                        )
                        for (fi in values1.indices) {
                            values[fi] = values1[fi].toInt()
                        }
                        // Signed formats are packed by hand; the buffer holds
                        // BYTES_PER_FORMAT[type] bytes for each value.
                        val buffer =
                            ByteBuffer.wrap(
                                ByteArray(
                                    ExifReader.BYTES_PER_FORMAT[type] * values.size
                                )
                            )
                        // The byte order must be set before the puts, otherwise the buffer's
                        // default big-endian order would be used.
                        buffer.order(destination.byteOrder)
                        for (value in values) {
                            buffer.putInt(value)
                        }
                        destination.attributes[i].put(
                            t2, ExifAttribute(9, values.size, buffer.array())
                        )
                    }
                    10 -> {
                        // signed rational
                        val values1 =
                            data.split(",".toRegex()).toTypedArray()
                        val values =
                            arrayOfNulls<ExifReader.Rational>(
                                values1.size
                            )
                        for (fi in values1.indices) {
                            val sv: List<String> =
                                values1[fi].split("/".toRegex())
                            values[fi] = ExifReader.Rational(
                                sv[0].toDouble().toLong(), sv[1].toDouble().toLong()
                            )
                        }
                        val buffer =
                            ByteBuffer.wrap(
                                ByteArray(
                                    ExifReader.BYTES_PER_FORMAT[type] * values.size
                                )
                            )
                        buffer.order(destination.byteOrder)
                        for (value in values) {
                            // Each signed rational is written as numerator then denominator, each
                            // cut down to Int.
                            buffer.putInt(value!!.numerator.toInt())
                            buffer.putInt(value.denominator.toInt())
                        }
                        destination.attributes[i].put(
                            t2, ExifAttribute(
                                10, values.size, buffer.array()
                            )
                        )
                    }
                    12 -> {
                        // double
                        val values1 =
                            data.split(",".toRegex()).toTypedArray()
                        val values =
                            DoubleArray(
                                values1.size
                            )
                        for (fi in values1.indices) {
                            values[fi] = values1[fi].toDouble()
                        }
                        val buffer =
                            ByteBuffer.wrap(
                                ByteArray(
                                    ExifReader.BYTES_PER_FORMAT[type] * values.size
                                )
                            )
                        buffer.order(destination.byteOrder)
                        // Each double takes its full slot, in destination's byte order.
                        for (value in values) {
                            buffer.putDouble(value)
                        }
                        destination.attributes[i].put(
                            t2, ExifAttribute(12, values.size, buffer.array())
                        )
                    }
                    // String and undefined values both go through createString unchanged.
                    2, 7 -> {
                        // string, undefined
                        destination.attributes[i].put(t2, ExifAttribute.createString(data))
                    }
                    1 -> {
                        // byte: a single "0" or "1" is stored as its numeric value
                        val dataJava = data.toByteArray()
                        // 48 and 49 are the ASCII codes for '0' and '1', so the text "1" is stored
                        // as the byte value 1. Any other text is stored as its ASCII bytes, with a
                        // count equal to the byte length.
                        if (dataJava.size == 1 && dataJava[0] in (48..49)) {
                            val bytes = byteArrayOf((dataJava[0] - 48).toByte())
                            destination.attributes[i].put(
                                t2, ExifAttribute(1, 1, bytes)
                            )
                        } else {
                            val dataByte =
                                data.toByteArray(ExifReader.ASCII_CHARSET)
                            destination.attributes[i].put(
                                t2, ExifAttribute(1, dataByte.size, dataByte)
                            )
                        }
                    }
                    else -> {
                        // Any other format code is only logged under DEBUG, and nothing is stored
                        // for this IFD.
                        if (ExifReader.DEBUG) {
                            Log.d(
                                "ExifInterface", "Data format isn't one of expected formats: $type"
                            )
                        }
                    }
                }

            }
        }
    }
    // Saving happens once after all tags; because failures are swallowed, the caller cannot tell
    // whether destination was written.
    try {
        destination.saveAttributes()
    } catch (ignored: Exception) {
    }
}
