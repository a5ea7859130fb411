package exif

import android.media.ExifInterface
import java.io.File

/** Reads EXIF tags of an image file; an unreadable file gives the defaults. */
class ExifReader(path: String) {
    constructor(file: File) : this(file.absolutePath)

    private val exif: ExifInterface? = try {
        ExifInterface(path)
    } catch (e: Exception) {
        null
    }

    /** Integer value of the tag, or def when absent. */
    fun readInt(def: Int, tag: String): Int = exif?.getAttributeInt(tag, def) ?: def
    fun getInt(def: Int, tag: String): Int = readInt(def, tag)
    fun getIntAttribute(def: Int, tag: String): Int = readInt(def, tag)
    fun readIntTag(def: Int, tag: String): Int = readInt(def, tag)
}
