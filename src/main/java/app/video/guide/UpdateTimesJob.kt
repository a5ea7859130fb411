/*
 * Refreshes both count texts of a display view: it reads the stored record for the video, or one
 * built from its own counts, and formats each text on the main thread.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import app.enhancer.data.DalnoVelTestDataRepo
import app.model.DalnoVelTestModel
import app.model2.VideoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateTimesJob(activity: AiDalnoVelListActivity,entity: VideoModel, view: AiDalnoVelDisplayView) {
    val repo = DalnoVelTestDataRepo.getInstance(activity)
    val model = repo.getDataWithId(entity.id) ?: DalnoVelTestModel(entity.id, entity.likeCount, entity.shareCount)
    withContext(Dispatchers.Main) {
        // Each text calls pickRandomPercent separately, so the two may use different values.
        view.titleText?.text= view.formatCount(activity, AiDalnoVelDisplayView.pickRandomPercent(), model,false)
        view.durationText?.text= view.formatCount(activity,  AiDalnoVelDisplayView.pickRandomPercent(), model,true)
    }
}
