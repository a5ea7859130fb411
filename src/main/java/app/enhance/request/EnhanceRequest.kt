package app.enhance.request

import android.os.Parcel
import android.os.Parcelable
import app.enhance.DialogState
import app.enhance.ModelDefault

/**
 * The params a media loader run carries to its request step: each kind of run has its own
 * subclass, all holding the extra text (prompt or options) sent with the request, empty when there
 * is none.
 */
sealed class EnhanceRequest(val extra: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(extra)
    }

    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && (other as EnhanceRequest).extra == extra

    override fun hashCode(): Int = javaClass.hashCode() * 31 + extra.hashCode()

    /** The request of the result screen's run. */
    class Result(extra: String = "") : EnhanceRequest(extra) {
        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel) = Result(parcel.readString() ?: "")
            override fun newArray(size: Int): Array<Result?> = arrayOfNulls(size)
        }
    }

    /** The request of an HD pass over a restored photo. */
    class HdParams(extra: String = "") : EnhanceRequest(extra) {
        companion object CREATOR : Parcelable.Creator<HdParams> {
            override fun createFromParcel(parcel: Parcel) = HdParams(parcel.readString() ?: "")
            override fun newArray(size: Int): Array<HdParams?> = arrayOfNulls(size)
        }
    }

    /** The request of a restore run. */
    class RestoreParams(extra: String = "") : EnhanceRequest(extra) {
        companion object CREATOR : Parcelable.Creator<RestoreParams> {
            override fun createFromParcel(parcel: Parcel) = RestoreParams(parcel.readString() ?: "")
            override fun newArray(size: Int): Array<RestoreParams?> = arrayOfNulls(size)
        }
    }

    /** The request of a redraw run started from a result. */
    class Builder(extra: String = "") : EnhanceRequest(extra) {
        companion object CREATOR : Parcelable.Creator<Builder> {
            override fun createFromParcel(parcel: Parcel) = Builder(parcel.readString() ?: "")
            override fun newArray(size: Int): Array<Builder?> = arrayOfNulls(size)
        }
    }

    /** The request of a run started again from a saved path. */
    class Text(extra: String = "") : EnhanceRequest(extra) {
        companion object CREATOR : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel) = Text(parcel.readString() ?: "")
            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }
    }

    /** The params of an enhance run's request step: the model to run and the dialog's state. */
    data class EnhanceRequestParams(val model: ModelDefault, val dialogState: DialogState) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(dialogState.name)
        }

        companion object CREATOR : Parcelable.Creator<EnhanceRequestParams> {
            override fun createFromParcel(parcel: Parcel) =
                EnhanceRequestParams(ModelDefault, DialogState.valueOf(parcel.readString()!!))
            override fun newArray(size: Int): Array<EnhanceRequestParams?> = arrayOfNulls(size)
        }
    }

    /** The request of one item of the new process screen. */
    class Item(extra: String = "") : EnhanceRequest(extra) {
        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel) = Item(parcel.readString() ?: "")
            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }
}
