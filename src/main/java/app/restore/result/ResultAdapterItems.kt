package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.ResultAdapter
import app.model.RestoreResultModel

/** The adapter's current rows. */
fun ResultAdapter.getItems(): List<RestoreResultModel> = items
