/*
 * Mutable per-view holder of cleanup tasks, stored as a view tag.
 */
package app.tracking

class CleanupTaskList {
    val tasks = ArrayList<CleanupTask>()
}
