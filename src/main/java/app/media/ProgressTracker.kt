package app.media

import app.task.TaskSource

/** The source of the new process screen's media loader runs. */
class ProgressTracker : TaskSource
