package filterresult

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.model.CropStateManager

/** The filter result page's hold on the processing record it shows (built by ActionFunction0 kind 2). */
class ResultController(val resultData: CropStateManager?, val activity: FilterResultActivity)
