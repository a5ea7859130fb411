package state

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * An enhance run as a state machine: the stages it passes through, the media it starts from, and
 * the listeners told of each stage. T is the run's stored params, P the request params.
 */
interface EnhanceState<T, P> {
    // Run order first (COPYING .. COMPLETED), so a stage's ordinal is its step in the run.
    enum class EnhanceStage { IDLE, COPYING, UPLOADING, SUBMITTING, POLLING, DOWNLOADING, COMPLETED, FAILED, PROCESSING, REQUEST, LOOP, DOWNLOAD, QUEUED, STARTED, PREPARING, RELEASED }

    /** Where the source photo comes from; each kind parcels itself. */
    sealed interface SourceMedia : Parcelable {
        override fun describeContents(): Int = 0

        /** A photo already on disk. */
        class FilePath(val path: String) : SourceMedia {
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(path)

            companion object CREATOR : Parcelable.Creator<FilePath> {
                override fun createFromParcel(parcel: Parcel) = FilePath(parcel.readString()!!)
                override fun newArray(size: Int): Array<FilePath?> = arrayOfNulls(size)
            }
        }

        /** A photo behind a content uri, copied to disk before upload. */
        class UriSource(val uri: Uri) : SourceMedia {
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(uri, flags)

            companion object CREATOR : Parcelable.Creator<UriSource> {
                override fun createFromParcel(parcel: Parcel) =
                    UriSource(parcel.readParcelable(Uri::class.java.classLoader)!!)
                override fun newArray(size: Int): Array<UriSource?> = arrayOfNulls(size)
            }
        }
    }

    /** Told of every stage change (with the run's params), of failures and of analytics events. */
    interface Listener<T> {
        fun onStateChanged(stage: EnhanceStage, data: T)
        fun onError(error: Throwable)
        fun onEvent(tag: String, detail: String)

        /** The run with these params was cancelled before it ended. */
        fun onCancelled(data: T) {}
    }

    /** A listener that also follows the run's params and gets analytics events under their own name. */
    interface StateListener<T> : Listener<T> {
        fun onModelChanged(model: T)
        fun onProcessEvent(action: String, event: String)
        override fun onEvent(tag: String, detail: String) = onProcessEvent(tag, detail)
    }

    fun addListener(listener: Listener<T>)
    fun removeListener(listener: Listener<T>)

    /** Detaches [listener], as the result screens' teardown calls it. */
    fun remove(listener: Listener<T>) = removeListener(listener)

    /** Continues a stored run from the stage its params reached. */
    fun resume(context: FilterResultActivity, value: T)

    /** Starts a new run on a photo file. */
    fun start(context: FilterResultActivity, source: SourceMedia.FilePath, params: P)
}
