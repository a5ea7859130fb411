package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity

/**
 * Holds a reference to the activity and adds no behaviour.
 */
class ResultActivityHolder(val activity: RestoreResultActivity)
