package handlers

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import app.enhancer.data.BrareLorDataRepo
import app.model.BrareLorModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The BrareLor job the result page shows: the record whose id the process page put under "ae_l_t",
 * from the repository's cache, else read from the database; null when there is none.
 */
class ActivityLoadFunction(private val activity: BrareLorResultActivity, private val kind: Int) : () -> BrareLorModel? {
    override fun invoke(): BrareLorModel? {
        val id = activity.intent.getLongExtra("ae_l_t", 0L)
        val repo = BrareLorDataRepo.getInstance(activity)
        return repo.brareLorModels.firstOrNull { it.id == id }
            ?: runBlocking(Dispatchers.IO) { repo.dao.getAll().firstOrNull { it.id == id } }
    }
}
