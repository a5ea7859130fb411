/*
 * Returns the repo's RestoreModel whose beginTimestamp equals the number held in
 * activity.rewardHelper, or null if none matches.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import app.enhancer.data.RestoreDataRepo
import app.model.RestoreModel

internal class ItemLookupCallable(
    private val activity: RestoreResultActivity,
) : () -> RestoreModel? {
    override fun invoke(): RestoreModel? {
        val repo = RestoreDataRepo.Companion.getInstance(activity)
        val target = (activity.rewardHelper.value as Number).toLong()
        // Locking on restoreModels keeps the search apart from other code that holds the same
        // lock.
        return synchronized(repo.restoreModels) { repo.restoreModels.firstOrNull { item -> item.beginTimestamp == target } }
    }
}
