package state

import android.os.Parcelable

/** The stages an enhance run passes through, and the media it starts from. */
class EnhanceState private constructor() {
    enum class EnhanceStage { REQUEST, LOOP, DOWNLOAD }

    /** Where the source photo comes from; each kind parcels itself. */
    interface SourceMedia : Parcelable
}
