/*
 * Reads and writes LookupFilter as a JSON object with the fields name, lookupImageName, intensity,
 * isLocal, remoteUrl and md5. Reading fills a local slot for each key and tracks in a bit mask
 * which defaulted fields were present. A complete object goes straight to the primary constructor;
 * otherwise Kotlin's default-argument constructor fills the gaps. Writing always emits all six
 * fields in a fixed order.
 */
package com.lanbetec.photoeditor.lookup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION", "UNCHECKED_CAST", "ArrayInDataClass", "RedundantVisibilityModifier",
    "unused"
)
public class LookupFilterJsonAdapter(moshi: Moshi) : JsonAdapter<LookupFilter>() {
    /**
     * The key order gives the index that selectName returns, which the when branches below match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "lookupImageName",
        "intensity", "isLocal", "remoteUrl", "md5")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "name")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaPrimitiveType, emptySet(),
        "intensity")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
        emptySet(), "isLocal")

    @Volatile
    private var constructorRef: Constructor<LookupFilter>? = null

    override fun fromJson(reader: JsonReader): LookupFilter {
        var name: String? = null
        var lookupImageName: String? = null
        // These starting values are placeholders; whether a key was seen is read from the mask,
        // not from them.
        var intensity: Float? = 0.0f
        var isLocal: Boolean? = false
        var remoteUrl: String? = null
        var md5: String? = null
        // All bits set means every default still applies. Bit i is cleared when the field at
        // option index i is read, for indices 2 to 5.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any field throws instead of being stored; only an absent key
                // falls back to a default.
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> lookupImageName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lookupImageName", "lookupImageName", reader)
                2 -> {
                    intensity = floatAdapter.fromJson(reader)
                    if (intensity == null) {
                        throw Util.unexpectedNull("intensity", "intensity", reader)
                    } else {
                        mask = mask and 0xfffffffb.toInt()
                    }
                }
                3 -> {
                    isLocal = booleanAdapter.fromJson(reader)
                    if (isLocal == null) {
                        throw Util.unexpectedNull("isLocal", "isLocal", reader)
                    } else {
                        mask = mask and 0xfffffff7.toInt()
                    }
                }
                4 -> {
                    remoteUrl = stringAdapter.fromJson(reader)
                    if (remoteUrl == null) {
                        throw Util.unexpectedNull("remoteUrl", "remoteUrl", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    md5 = stringAdapter.fromJson(reader)
                    if (md5 == null) {
                        throw Util.unexpectedNull("md5", "md5", reader)
                    }
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // -61 is -1 with bits 2 through 5 cleared, so this branch runs only when all four
        // defaulted fields were present. A missing name or lookupImageName throws in either
        // branch.
        return if (mask == -61) {
            @Suppress("UNCHECKED_CAST")
            LookupFilter(
                name =  name ?: throw Util.missingProperty("name", "name", reader) ,
                lookupImageName = lookupImageName ?: throw Util.missingProperty("lookupImageName",
                    "lookupImageName", reader) ,
                intensity = intensity!!,
                isLocal = isLocal!!,
                remoteUrl = remoteUrl as String,
                md5 = md5 as String,
            )
        } else {
            // The extra Int slot takes the mask and the trailing null fills the marker slot.
            // Kotlin uses the default for every parameter whose bit is still set. For example,
            // JSON with only name and lookupImageName yields intensity 1.0, isLocal false, and
            // empty remoteUrl and md5.
            val localConstructorRef = this.constructorRef
                ?: LookupFilter::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Float::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructorRef.newInstance(name
                ?: throw Util.missingProperty("name", "name", reader), lookupImageName
                ?: throw Util.missingProperty("lookupImageName", "lookupImageName", reader),
                intensity, isLocal, remoteUrl, md5, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LookupFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("lookupImageName")
        stringAdapter.toJson(writer, value_.lookupImageName)
        writer.name("intensity")
        floatAdapter.toJson(writer, value_.intensity)
        writer.name("isLocal")
        booleanAdapter.toJson(writer, value_.isLocal)
        writer.name("remoteUrl")
        stringAdapter.toJson(writer, value_.remoteUrl)
        writer.name("md5")
        stringAdapter.toJson(writer, value_.md5)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, with a capacity hint for the builder.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter").append('(').append("LookupFilter").append(')')
    }
}
