package app.video.guide

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import app.enhancer.data.DalnoVelTestDataRepo
import app.model.DalnoVelTestModel
import app.model2.VideoModel

/**
 * A share of [videoModel] went through: its stored share count goes up by one and the card's
 * counts are shown again.
 */
internal suspend fun shareSuccessJob(
    activity: AiDalnoVelListActivity,
    videoModel: VideoModel,
    view: AiDalnoVelDisplayView,
) {
    val repo = DalnoVelTestDataRepo.getInstance(activity)
    val model = repo.getDataWithId(videoModel.id)
        ?: DalnoVelTestModel(videoModel.id, videoModel.likeCount, videoModel.shareCount)
    model.shareTimes += 1
    getTimesCoroutine(activity, model)
    bindViewCoroutine(activity, videoModel, view)
}
