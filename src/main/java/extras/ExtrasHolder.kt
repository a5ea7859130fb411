package extras

import app.viewmodel2.ExtrasHolder as Holder

/** Names the kind of object that is itself a creation-extras key. */
class ExtrasHolder private constructor() {
    /** The implementing object is the key that a value of type T is stored under. */
    interface Provider<T> : Holder.Key<T> {
        val viewModelKey: Holder.Key<T> get() = this
    }
}
