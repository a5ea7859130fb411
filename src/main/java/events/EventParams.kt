package events

/** Extra parameters of an analytics event; DEFAULT adds none and marks no debug event. */
class EventParams private constructor() {
    companion object {
        @JvmField
        val DEFAULT = EventParams()

        /** DEFAULT under the name the paywall close/restore events use. */
        @JvmField
        val NONE = DEFAULT
    }
}
