/*
 * Holds three strings (a relative path, a signing URL and an optional extra) and passes them
 * between Android components through Parcel. writeToParcel and ConfigCreator.createFromParcel must
 * handle the fields in the same order. equals and hashCode both use all three fields. withExtra
 * builds a copy with only the extra replaced.
 */
package app.enhance

import android.os.Parcel
import android.os.Parcelable
import hashing.HashCombiner
import app.helper.FieldFormatter
import app.request.StringDecoder

class ExtraInfo(
    @JvmField val awsRelativePath: String,
    @JvmField val apiSignUrl: String,
    @JvmField val extra: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraInfo> = ConfigCreator()

        @JvmStatic
        fun withExtra(info: ExtraInfo, extra: String?): ExtraInfo {
            // Copies both path fields from info unchanged; the given extra may be null, which
            // clears it.
            return with(info) { ExtraInfo(awsRelativePath, apiSignUrl, extra) }
        }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtraInfo) return false
        // Field-by-field string equality; two null extras count as equal.
        if (awsRelativePath != other.awsRelativePath) return false
        if (apiSignUrl != other.apiSignUrl) return false
        if (extra != other.extra) return false
        return true
    }

    override fun hashCode(): Int {
        val result = HashCombiner.combine(awsRelativePath.hashCode() * 31, 31, apiSignUrl)
        // A null extra adds 0, so it matches an empty-hash contribution only through the combined
        // value.
        return result + (extra?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // Label text comes from StringDecoder and FieldFormatter; the extra is appended raw,
        // printing "null" when absent.
        builder.append(StringDecoder.decodeString("PmU7dF5yM1Ahb1NlFXMCZRp1H3QfYQRzZWU0YRVpB2U8YTxoPQ==", "NclH1VQG"))
        FieldFormatter.append(awsRelativePath, "ZyAwcDNTJmcHVQJsPQ==", "OLglRWmW", builder)
        FieldFormatter.append(apiSignUrl, "biAdbwxhC1AydFg9", "rPBqogUg", builder)
        return builder.append(extra).append(StringDecoder.decodeString("KQ==", "L47WsvUo")).toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(awsRelativePath)
        dest.writeString(apiSignUrl)
        dest.writeString(extra)
    }

    class ConfigCreator : Parcelable.Creator<ExtraInfo> {
        override fun createFromParcel(parcel: Parcel): ExtraInfo {
            // Reads in write order; the two non-null asserts throw if either path was written as
            // null, while extra stays nullable.
            return ExtraInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<ExtraInfo?> {
            return arrayOfNulls(size)
        }
    }
}
