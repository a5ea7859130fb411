/*
 * Shows a video's like state and counts on its display view. It loads the saved test model for the
 * video id, or builds one from the video's like and share counts when none is saved, then sets the
 * icon and both count texts on the main thread.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import app.enhancer.data.DalnoVelTestDataRepo
import app.model.DalnoVelTestModel
import app.model2.VideoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bindViewCoroutine(
    activity: AiDalnoVelListActivity,
    videoModel: VideoModel,
    view: AiDalnoVelDisplayView,
) {
    val repo = DalnoVelTestDataRepo.getInstance(activity)
    val model = repo.getDataWithId(videoModel.id) ?: DalnoVelTestModel(videoModel.id, videoModel.likeCount, videoModel.shareCount)

    withContext(Dispatchers.Main) {
            view.coverImage?.setImageResource(if (model.hasFavorite) 2131231343 else 2131231342)
            // A delta of 0 renders the model's count as is; the last flag selects which count
            // formatCount renders, false here and true on the next line.
            view.titleText?.text = view.formatCount(activity, 0, model, false)
            view.durationText?.text = view.formatCount(activity, 0, model, true)
    }
}
