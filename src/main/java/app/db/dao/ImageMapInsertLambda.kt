/*
 * Runs one of two jobs chosen by mode, and casts owner and value differently in each. Mode 0
 * inserts a list of ImageMapModel rows into t_image_map over the given connection. It reuses one
 * prepared statement, binds through the DAO's insert adapter and returns one row id per list
 * element. Any other mode draws the Path passed as p1 onto the Canvas held in owner, using the
 * ImageHolder's paint.
 */
package app.db.dao

import android.graphics.Canvas
import android.graphics.Path
import androidx.room.util.getLastInsertedRowId
import androidx.sqlite.SQLiteConnection
import app.model.ImageMapModel
import app.sticker2.ImageHolder

class ImageMapInsertLambda(
    val mode: Int,
    val owner: Any?,
    val value: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val `this` = owner as ImageMapDaoImpl
                val entities = value as List<*>?
                var __resultToReturn: List<Long>
                `this`.insertAdapter.let { _adapter ->
                    if (entities == null) {
                        // A null list yields an empty list without preparing any statement.
                        __resultToReturn = emptyList()
                    } else {
                        __resultToReturn = buildList {
                            val _stmt = connection.prepare("INSERT OR REPLACE INTO `t_image_map` (`id`,`remoteImagePath`,`fileName`,`localPath`,`sourcePath`,`saveStatus`,`expireTime`) VALUES (?,?,?,?,?,?,?)")
                            _stmt.use {
                                for (entity in entities) {
                                    // A null element gets -1 in place of a row id, so the returned
                                    // list stays aligned with the input: [a, null, b] gives [idA,
                                    // -1, idB].
                                    if (entity == null) {
                                        add(-1L)
                                        continue
                                    }
                                    _adapter.bind(it, entity as ImageMapModel)
                                    it.step()
                                    // reset lets the same statement be bound and stepped again for
                                    // the next element.
                                    it.reset()
                                    add(getLastInsertedRowId(connection))
                                }
                            }
                        }
                    }
                }
                return __resultToReturn
            }
            else -> {
                val path: Path = p1 as Path
                val passed = value as Any?
                (passed as ImageHolder).let { holder ->
                    val target = owner as Canvas
                    target.drawPath(path, holder.paint)
                }
            }
        }
        return Unit
    }

}
