package app.task

import java.util.concurrent.Executor

/** Hands every task on to the delegate executor. */
class DelegatingExecutor(val delegate: Executor) : Executor {
    override fun execute(command: Runnable) {
        delegate.execute(command)
    }
}
