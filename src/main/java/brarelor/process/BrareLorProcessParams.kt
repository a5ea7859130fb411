/*
 * Carries the settings of one processing request across Android components as a Parcelable: the
 * input images, prompt, model, resolution, ratio, cost, pre-uploaded S3 paths and origin. Images
 * are nested as a count followed by each image's own parcel form. The secondary constructor starts
 * a request with no pre-uploaded paths.
 */
package brarelor.process

import android.os.Parcel
import android.os.Parcelable

data class BrareLorProcessParams(
    val inputImages: ArrayList<BrareLorInputImage>,
    val prompt: String,
    val modelId: Int,
    val modelName: String,
    val modelIcon: String,
    val resolution: String,
    val ratio: String,
    val costs: Int,
    val preUploadedS3Paths: List<String>,
    val origin: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BrareLorProcessParams> {
        override fun createFromParcel(parcel: Parcel): BrareLorProcessParams {
            // The count that writeToParcel writes first tells how many nested images to read; with
            // 0 the loop never runs and the list is empty.
            val imagesCount = parcel.readInt()
            val images = ArrayList<BrareLorInputImage>(imagesCount)
            for (i in 0 until imagesCount) {
                // Each image reads its own four values from the same parcel stream, so after the
                // loop the read position sits on the prompt.
                images.add(BrareLorInputImage.CREATOR.createFromParcel(parcel))
            }
            return BrareLorProcessParams(
                images,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.createStringArrayList()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BrareLorProcessParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match createFromParcel exactly. For example, modelId and costs are
     * both Ints, so swapping them would mix up the two values without any error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(inputImages.size)
        for (img in inputImages) {
            img.writeToParcel(dest, flags)
        }
        dest.writeString(prompt)
        dest.writeInt(modelId)
        dest.writeString(modelName)
        dest.writeString(modelIcon)
        dest.writeString(resolution)
        dest.writeString(ratio)
        dest.writeInt(costs)
        dest.writeStringList(preUploadedS3Paths)
        dest.writeString(origin)
    }

    /**
     * Leaves preUploadedS3Paths empty for callers that have nothing uploaded yet.
     */
    constructor(
        inputImages: ArrayList<BrareLorInputImage>,
        prompt: String,
        modelId: Int,
        modelName: String,
        modelIcon: String,
        resolution: String,
        ratio: String,
        costs: Int,
        origin: String
    ) : this(
        inputImages = inputImages,
        prompt = prompt,
        modelId = modelId,
        modelName = modelName,
        modelIcon = modelIcon,
        resolution = resolution,
        ratio = ratio,
        costs = costs,
        preUploadedS3Paths = emptyList(),
        origin = origin
    )
}
