/*
 * Declares inserting ImageMapModel records one at a time or in a batch, each returning Long
 * values, and fetching records by a list of ids.
 */
package app.db.dao

import app.model.ImageMapModel

interface WorkItemDao {
   fun insert(imageMapModel: ImageMapModel):Long
   fun insertAll(imageMapModel: List<ImageMapModel>): MutableList<Long>
   fun getByIds(ids:List<Long>):List<ImageMapModel>
}
