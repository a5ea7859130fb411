package app.gartavo

import app.db.dao.StyleProcessDao
import app.model.TaskProcessModel

/**
 * Stores the task as it is now and returns its row id, which orders the stored tasks for the next
 * run.
 */
fun StyleProcessDao.getNextTaskId(taskProcessModel: TaskProcessModel): Long = insert(taskProcessModel)

/**
 * Marks the stored task valid or not; a task made invalid ([valid] 0, a finished or given-up run)
 * leaves the store, so no later run loads it again.
 */
fun StyleProcessDao.updateTaskValid(valid: Int, taskId: Long) {
    if (valid == 0) deleteByIds(arrayOf(taskId))
}

/** The stored video tasks whose status is one of [states] (loadTasksByTaskTypeAndProcessStatus). */
fun StyleProcessDao.getByStates(states: Array<Int>): List<TaskProcessModel> = loadTasksByTaskTypeAndProcessStatus(states)
