/*
 * Clears the restore table on the calling thread and leaves restoreModels as it is; errors are
 * only logged.
 */
package app.enhancer.data

import log.LogUtil

class DeleteAllRestoreModelsAction(private val repo: RestoreDataRepo) {
    fun execute() {
        try {
            repo.dao.clear()
        }catch (t:Throwable){
            LogUtil.logError("rddra",t)
        }
    }
}
