package app.util

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 仅在尚未完成时写入结果 */
fun <T> CompletableDeferred<T>.resumeIfNotCompleted(value: T) {
    // Check-then-complete is not atomic, but complete itself ignores a second value, so a race
    // never overwrites the first result.
    if (!isCompleted) {
        complete(value)
    }
}

/**
 * 仅在协程仍活跃时 resume，避免对已恢复或已取消的协程再次 resume。
 */
fun <T> CancellableContinuation<T>.resumeIfActive(result: Result<T>) {
    // A continuation that is cancelled or already resumed is skipped, so a late callback can never
    // resume it twice.
    if (isActive) {
        resumeWith(result)
    }
}

@JvmName("resumeIfActiveValue")
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) = resumeIfActive(Result.success(value))

/** 便捷封装：同 [resumeIfActive]，直接以异常结束协程 */
fun <T> CancellableContinuation<T>.resumeWithException(exception: Throwable) {
    resumeIfActive(Result.failure(exception))
}

/**
 * 使用主线程调度器执行挂起函数
 * 
 * @param block 要在主线程执行的挂起函数
 * @return 挂起函数的结果
 */
suspend fun <T> withMainContext(block: suspend () -> T): T = withContext(Dispatchers.Main) { block() }

/** The same, called on the block: runs it on the main thread. */
@JvmName("withMainContextBlock")
suspend fun <T> (suspend () -> T).withMainContext(): T = withMainContext(this)
