package sources

import app.task.TaskSource

/** The source of the result screen's media loader runs. */
class ResultMediaSource : TaskSource
