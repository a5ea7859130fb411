/*
 * Saves the given test model to the activity's repository, running the save on the IO dispatcher
 * and suspending the caller until it finishes.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import app.enhancer.data.DalnoVelTestDataRepo
import app.model.DalnoVelTestModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getTimesCoroutine(
    activity: AiDalnoVelListActivity,
    testModel: DalnoVelTestModel,
) {
    val repo = DalnoVelTestDataRepo.getInstance(activity)
    withContext(Dispatchers.IO) {
        repo.save(testModel)
    }
}
