package app.enhancer.data

import log.LogUtil

/**
 * Leaves brareLorModels untouched; only the stored rows are removed.
 */
class DeleteAllBrareLorModelsAction(private val repo: BrareLorDataRepo) {
    fun execute() {
        try {
            repo.dao.clear()
        }catch (t:Throwable){
            LogUtil.logError("aeddra",t)
        }
    }
}
