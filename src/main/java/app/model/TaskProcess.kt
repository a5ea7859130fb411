package app.model

/** The t_task_process row: the DAOs name it TaskProcess. */
typealias TaskProcess = TaskProcessModel
