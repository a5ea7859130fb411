package edit

/** Lazy initializer of a task queue with the given number of workers. */
class TaskQueueFactory<I : Any, R : Any>(private val workers: Int) : () -> TaskQueue<I, R> {
    override fun invoke(): TaskQueue<I, R> = TaskQueue(workers)
}
