/*
 * Bundles the inputs of one processing run into a single Parcelable that Android components can
 * pass along. These inputs are a face template, user images, filter data, a video model with its
 * selected files, restore data and three origin flags. writeToParcel lays the fields out in a
 * fixed order, and createFromParcel must read them in exactly that order. Nested types are written
 * inline through their own writeToParcel, so their CREATORs must consume exactly what they wrote.
 * The one exception is aiFaceModel, which goes through writeParcelable. All fields have defaults,
 * so callers set only what their flow needs.
 */
package app.home

import android.os.Parcel
import android.os.Parcelable
import app.model.StencilModel
import app.model2.VideoModel

data class ProcessData(
    val aiFaceModel: StencilModel? = null,
    val userImages: List<UserProcessImage> = listOf(),
    val beginTimestamp: Long = -1L,
    val filtersProcessData: FiltersProcessData? = null,
    val aiVideoModel: VideoModel? = null,
    val aiVideoSelectFiles: String = "",
    val fromRestoreResult: Boolean? = null,
    val aiRestoreProcessData: AiRestoreProcessData? = null,
    val fromAiVideoResultB: Boolean? = null,
    val fromBrareLorResult: Boolean? = null
) : Parcelable {

    /** Used by the video result screen: a video to redo and whether it came back from there. */
    constructor(aiVideoItem: VideoModel?, isBack: Boolean) : this(aiVideoModel = aiVideoItem, fromAiVideoResultB = isBack)

    /** The face template of an AI portrait run. */
    val stencil: StencilModel? get() = aiFaceModel

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here must be written and read at the same position in createFromParcel, or
     * every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(aiFaceModel, flags)
        // The count comes first so the reader knows how many images follow. An empty list writes 0
        // and nothing else.
        parcel.writeInt(userImages.size)
        userImages.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeLong(beginTimestamp)
        // Nullable fields are written as a presence int: 0 for null, or 1 followed by the value.
        if (filtersProcessData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            filtersProcessData.writeToParcel(parcel, flags)
        }
        if (aiVideoModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            aiVideoModel.writeToParcel(parcel, flags)
        }
        parcel.writeString(aiVideoSelectFiles)
        // Nullable Booleans take two ints when set. For example, false writes 1 then 0, true
        // writes 1 then 1, and null writes only 0.
        if (fromRestoreResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (fromRestoreResult) 1 else 0)
        }
        if (aiRestoreProcessData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            aiRestoreProcessData.writeToParcel(parcel, flags)
        }
        if (fromAiVideoResultB == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (fromAiVideoResultB) 1 else 0)
        }
        if (fromBrareLorResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (fromBrareLorResult) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProcessData> {
        override fun createFromParcel(parcel: Parcel): ProcessData {
            // Kotlin evaluates these arguments left to right, so each read consumes the parcel in
            // the order writeToParcel wrote it.
            return ProcessData(
                parcel.readParcelable(ProcessData::class.java.classLoader),
                ArrayList<UserProcessImage>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                         this.add(UserProcessImage.createFromParcel(parcel))
                    }
                },
                parcel.readLong(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    FiltersProcessData.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    VideoModel.createFromParcel(parcel)
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Turns the stored 1 or 0 back into true or false.
                    parcel.readInt() != 0
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    AiRestoreProcessData.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
            )
        }

        override fun newArray(size: Int): Array<ProcessData?> {
            return arrayOfNulls(size)
        }
    }


}
