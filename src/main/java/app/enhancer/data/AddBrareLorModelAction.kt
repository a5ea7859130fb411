/*
 * Inserts the model through the repository's DAO on the calling thread and stores the returned id
 * on it; failures are only logged.
 */
package app.enhancer.data

import app.model.BrareLorModel
import log.LogUtil

class AddBrareLorModelAction(
    private val repo: BrareLorDataRepo,
    private val model: BrareLorModel
) {
    fun execute() {
        try {
            model.id = repo.dao.insert(model)
        }catch (t:Throwable){
            LogUtil.logError("aedaraem",t)
        }
    }
}
