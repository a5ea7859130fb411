package processing

import app.task.TaskSource

/** The source of the restore result screen's media loader runs. */
class MediaSource : TaskSource
