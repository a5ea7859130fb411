/*
 * Holds one input image, either a local file or a preset with its S3 path and signed URL, and
 * turns it into an Android Parcel and back by hand.
 */
package brarelor.process

import android.os.Parcel
import android.os.Parcelable

data class BrareLorInputImage(
    /**
     * 图像本地路径
     */
    val localPath: String = "",
    /**
     * 预设图像标记，指示是否为预设图像
     */
    val isPreset: Boolean = false,
    /**
     * 预设图像的S3保存路径
     */
    val presetS3Path: String = "",
    /**
     * 预设图像的S3签名URL
     */
    val presetS3Url: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BrareLorInputImage> {
        override fun createFromParcel(parcel: Parcel): BrareLorInputImage {
            return BrareLorInputImage(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BrareLorInputImage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (local path, preset flag as 1 or 0, S3 path, S3 URL) must match the read
     * order in createFromParcel, because Parcel values carry no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(localPath)
        dest.writeInt(if (isPreset) 1 else 0)
        dest.writeString(presetS3Path)
        dest.writeString(presetS3Url)
    }
}
