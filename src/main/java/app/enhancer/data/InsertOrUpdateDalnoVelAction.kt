/*
 * Inserts the model on the calling thread and returns the DAO's insert result; exceptions reach
 * the caller.
 */
package app.enhancer.data

import app.model.DalnoVelTestModel

class InsertOrUpdateDalnoVelAction(
    private val repo: DalnoVelTestDataRepo,
    private val model: DalnoVelTestModel
) {
    fun execute(): Long = repo.dao.insert(model)
}
