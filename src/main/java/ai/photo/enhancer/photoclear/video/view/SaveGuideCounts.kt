package ai.photo.enhancer.photoclear.video.view

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import app.enhancer.data.DalnoVelTestDataRepo
import app.model.DalnoVelTestModel

/** Stores the guide video's updated like and share counts. */
suspend fun saveGuideCounts(activity: AiDalnoVelListActivity, model: DalnoVelTestModel) {
    DalnoVelTestDataRepo.getInstance(activity).save(model)
}
