package app.gartavo

import app.db.dao.StyleProcessDao
import app.model.TaskProcessModel

/**
 * Stores the task as it is now and returns its row id, which orders the stored tasks for the next
 * run.
 */
fun StyleProcessDao.getNextTaskId(taskProcessModel: TaskProcessModel): Long = insert(taskProcessModel)
