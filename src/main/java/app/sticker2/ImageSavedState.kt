/*
 * Carries a sticker view's position, scale, rotation, label, text, mode and child view states
 * through Android's saved-state mechanism. A Parcel is read back in sequence with no field names,
 * so writeToParcel and the loader-taking createFromParcel must handle the fields in the same
 * order. Any new field has to be added at the same place in both. The class loader lets the
 * Parcelable values in the child-state SparseArray be rebuilt.
 */
package app.sticker2

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View

class ImageSavedState : View.BaseSavedState {
    var viewStates: SparseArray<Parcelable>? = null
    @JvmField var index: Int = 0
    var positionX: Float = 0F
    var positionY: Float = 0F
    var scaleX: Float = 0F
    var scaleY: Float = 0F
    var width: Int = 0
    var height: Int = 0
    var rotation: Float = 0F
    var timestamp: Long = 0
    var flags: Int = 0
    @JvmField var label: CharSequence? = null
    var text: CharSequence? = null
    var mode:Int = 0



    constructor(superState: Parcelable?) : super(superState)
    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeSparseArray(viewStates)
        out.writeInt(index)
        out.writeFloat(positionX)
        out.writeFloat(positionY)
        out.writeFloat(scaleX)
        out.writeFloat(scaleY)
        out.writeFloat(rotation)
        out.writeLong(timestamp)
        // this.flags is the stored field, while the bare flags is the Parcel write-flags parameter
        // that is also passed when writing label and text.
        out.writeInt(this.flags)
        TextUtils.writeToParcel(label, out, flags)
        TextUtils.writeToParcel(text, out, flags)
        out.writeInt(mode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = SavedStateCreator()
    }

    class SavedStateCreator : Parcelable.ClassLoaderCreator<ImageSavedState> {
        override fun createFromParcel(source: Parcel, loader: ClassLoader): ImageSavedState {
            return ImageSavedState(source).apply {
                viewStates = source.readSparseArray(loader)
                index = source.readInt()
                positionX = source.readFloat()
                positionY = source.readFloat()
                scaleX = source.readFloat()
                scaleY = source.readFloat()
                rotation = source.readFloat()
                timestamp = source.readLong()
                flags = source.readInt()
                label = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
                text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
                mode = source.readInt()
            }
        }

        override fun newArray(size: Int): Array<ImageSavedState?> {
            return arrayOfNulls(size)
        }

        /**
         * Without a class loader, this returns a state with no super state and every field at its
         * default, reading nothing from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): ImageSavedState {
            return ImageSavedState(null as Parcelable?)
        }
    }
}
