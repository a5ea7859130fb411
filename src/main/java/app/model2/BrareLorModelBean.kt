/*
 * Parcelable model description with resource URLs built from its id. The parcel layout is flat:
 * the scalar fields in declaration order, then the ratio map as a count followed by key/value
 * pairs, then rpn. createFromParcel and writeToParcel must change together.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class BrareLorModelBean(
    val id    : Int,
    val name  : String,
    val desc  : String,
    val oneK  : Int,
    val twoK  : Int,
    val ratio : Map<String, Int>,
    val rpn   : String
) : Parcelable {
    /** The model's cover picture on the resource server (the same address the result page re-creates from). */
    fun getResourceUrl(): String =
        "https://resource.example/appself/ai.photo.enhancer.photoclear/ai_editor/model/resource/" + id + ".webp"

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BrareLorModelBean> {
            override fun createFromParcel(parcel: Parcel): BrareLorModelBean {
                val id = parcel.readInt()
                val name = parcel.readString()!!
                val desc = parcel.readString()!!
                val oneK = parcel.readInt()
                val twoK = parcel.readInt()
                val ratioSize = parcel.readInt()
                // The map is sized from the written count and keeps insertion order, so it
                // iterates in the order the entries were written; a negative count makes this
                // constructor throw.
                val ratio = LinkedHashMap<String, Int>(ratioSize)
                for (index in 0 until ratioSize) {
                    val key = parcel.readString()!!
                    val value = parcel.readInt()
                    ratio[key] = value
                }
                val rpn = parcel.readString()!!

                return BrareLorModelBean(id, name, desc, oneK, twoK, ratio, rpn)
            }

            override fun newArray(size: Int): Array<BrareLorModelBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The getter is renamed on the JVM because a plain getResourceUrl would clash with the
     * function of that name; both build their path from id, so id 7 ends in 7.webp.
     */
    @get:JvmName("resourceUrlValue")
    val resourceUrl
        get() = "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/ai_editor/model/resource/$id.webp"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(desc)
        dest.writeInt(oneK)
        dest.writeInt(twoK)
        // For ratio {a=1, b=2} this writes 2, then a, 1, b, 2.
        dest.writeInt(ratio.size)
        ratio.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeInt(value)
        }
        dest.writeString(rpn)
    }
}
