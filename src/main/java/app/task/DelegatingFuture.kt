package app.task

import com.google.common.util.concurrent.SettableFuture

/** A future that tasks run elsewhere complete through a Completer. */
class DelegatingFuture private constructor() {
    /** outer takes the task's value or its failure. */
    class Completer(val outer: SettableFuture<Any?> = SettableFuture.create())
}
