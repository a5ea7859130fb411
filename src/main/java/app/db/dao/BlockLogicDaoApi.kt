/*
 * Declares two calls: insert one BlockLogicModel, and read all stored ones back as a mutable list.
 */
package app.db.dao

import app.model.BlockLogicModel

interface BlockLogicDaoApi {
    fun insert(blockLogicModel: BlockLogicModel)
    fun getAll(): MutableList<BlockLogicModel>
}
