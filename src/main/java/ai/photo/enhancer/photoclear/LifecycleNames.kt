package ai.photo.enhancer.photoclear

/** A lifecycle observer with a call per lifecycle event, under the name these screens use. */
typealias StateObserver = androidx.lifecycle.DefaultLifecycleObserver

/** The owner whose lifecycle is observed. */
typealias OwnerScope = androidx.lifecycle.LifecycleOwner
