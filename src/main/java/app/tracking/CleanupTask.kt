/*
 * Single-method callback that runCleanupTasks invokes for each stored task.
 */
package app.tracking

interface CleanupTask {
    fun execute()
}
