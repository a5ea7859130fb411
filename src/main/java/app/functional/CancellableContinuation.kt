package app.functional

/** kotlinx's cancellable continuation under the name these callbacks import. */
typealias CancellableContinuation<T> = kotlinx.coroutines.CancellableContinuation<T>
