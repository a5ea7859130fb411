/*
 * Shows a share on a display view: it loads the video's stored record, or one built from its
 * counts, then rewrites only the duration text, using base 1, on the main thread.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import app.enhancer.data.DalnoVelTestDataRepo
import app.model.DalnoVelTestModel
import app.model2.VideoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun shareSuccessJob(activity:AiDalnoVelListActivity,entity: VideoModel, view: AiDalnoVelDisplayView) {
    val repo = DalnoVelTestDataRepo.getInstance(activity)
    val model = repo.getDataWithId(entity.id) ?: DalnoVelTestModel(entity.id, entity.likeCount, entity.shareCount)
    withContext(Dispatchers.Main) {
        view.durationText?.text = view.formatCount(activity, base = 1, model, true)
    }
}
