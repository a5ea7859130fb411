package ai.photo.enhancer.photoclear.newprogress.d_result

import app.model.AiPortraitModel

/** The uploaded source pictures of a portrait job, in upload order. */
internal fun AiPortraitModel.sourcePaths(): ArrayList<String> = uploadFilePaths
