/*
 * Re-inserts a restore model on the calling thread and stores the returned id on it; failures are
 * only logged.
 */
package app.enhancer.data

import app.model.RestoreModel
import log.LogUtil

class UpdateRestoreModelAction(
    private val repo: RestoreDataRepo,
    private val model: RestoreModel
) {
    fun execute() {
        try {
            model.id = repo.dao!!.insert(model)
        }catch (t:Throwable){
            LogUtil.logError("rduem",t)
        }
    }
}
