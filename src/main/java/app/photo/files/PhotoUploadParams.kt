/*
 * Carries an enabled flag, an optional Uri and a label between Android components through a
 * Parcel. writeToParcel and ParamsCreator.createFromParcel must keep the same field order (int
 * flag, Uri, label) or reads shift onto the wrong fields. equals and hashCode cover the same three
 * fields, so instances with equal values match in sets and maps.
 */
package app.photo.files

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.request.StringDecoder

class PhotoUploadParams(val enabled: Boolean, val uri: Uri?, val label: String) : Parcelable {
    /**
     * fileName is just another read of label and holds no state of its own.
     */
    val fileName: String get() = label

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoUploadParams) return false

        if (enabled != other.enabled) return false
        if (uri != other.uri) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enabled.hashCode()
        // A null uri hashes as 0, which fits equals treating two null uris as equal.
        result = 31 * result + (uri?.hashCode() ?: 0)
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("HWk1ZTVDLnAddQJlLGFBYVBpCUk0cwRyDWUPRy1sAmU5eT0=", "K4sVykLn") + enabled +
                StringDecoder.decode("SyAwclA9", "z4gE9Er1") + uri +
                StringDecoder.decode("XSAFaSNlP2E-ZT0=", "V2qcOqjl") + label +
                StringDecoder.decode("KQ==", "tXODVPIw")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean goes out as 1 or 0; the reader turns any nonzero int back into true.
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeParcelable(uri, flags)
        dest.writeString(label)
    }

    class ParamsCreator : Parcelable.Creator<PhotoUploadParams> {
        override fun createFromParcel(source: Parcel): PhotoUploadParams {
            // Fields are read back in the order they were written, and a null string from the
            // parcel throws because label is non-null.
            return PhotoUploadParams(
                enabled = source.readInt() != 0,
                uri = source.readParcelable(PhotoUploadParams::class.java.classLoader),
                label = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PhotoUploadParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoUploadParams> = ParamsCreator()
    }
}
