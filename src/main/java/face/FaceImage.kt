package face

import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

/**
 * A face of a portrait run: the id of the face it was made for and the photo path that shows it.
 * Written and read in the same order, faceId then path.
 */
data class FaceImage(val faceId: String, val path: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(faceId)
        dest.writeString(path)
    }

    companion object {
        /** The intent extra holding the run's faces, as an ArrayList of FaceImage. */
        const val EXTRA_FACES = "bk_ls_fi"

        @JvmField
        val CREATOR: Parcelable.Creator<FaceImage> = object : Parcelable.Creator<FaceImage> {
            override fun createFromParcel(parcel: Parcel): FaceImage =
                FaceImage(parcel.readString() ?: "", parcel.readString() ?: "")

            override fun newArray(size: Int): Array<FaceImage?> = arrayOfNulls(size)
        }

        /** The faces the screen was started with, or null when the intent carries none. */
        @JvmStatic
        fun listFromIntent(intent: Intent?): List<FaceImage>? {
            if (intent == null || !intent.hasExtra(EXTRA_FACES)) return null
            return try {
                if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableArrayListExtra(EXTRA_FACES, FaceImage::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableArrayListExtra(EXTRA_FACES)
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
