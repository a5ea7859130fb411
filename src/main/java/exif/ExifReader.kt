package exif

import android.media.ExifInterface
import java.io.File
import java.io.InputStream

/** Reads EXIF tags of an image; an unreadable image gives the defaults. */
class ExifReader private constructor(private val exif: ExifInterface?) {
    constructor(path: String) : this(open { ExifInterface(path) })
    constructor(file: File) : this(file.absolutePath)
    constructor(stream: InputStream) : this(open { ExifInterface(stream) })

    /** Integer value of the tag, or def when absent. */
    fun readInt(def: Int, tag: String): Int = exif?.getAttributeInt(tag, def) ?: def
    fun getInt(def: Int, tag: String): Int = readInt(def, tag)
    fun getIntAttribute(def: Int, tag: String): Int = readInt(def, tag)
    fun readIntTag(def: Int, tag: String): Int = readInt(def, tag)

    private companion object {
        fun open(make: () -> ExifInterface): ExifInterface? = try {
            make()
        } catch (e: Exception) {
            null
        }
    }
}
