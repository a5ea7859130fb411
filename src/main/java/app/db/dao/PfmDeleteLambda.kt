/*
 * Mode 0 deletes each PhotoFaceModel in value from t_pfm by its id, using one reused statement,
 * and returns null; a null list deletes nothing. Other modes draw the Path in p1 on the owner
 * Canvas with the StrokeImageView's stroke paint.
 */
package app.db.dao

import android.graphics.Canvas
import android.graphics.Path
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.model.PhotoFaceModel
import app.sticker2.StrokeImageView

class PfmDeleteLambda(
    val mode: Int,
    val owner: Any?,
    val value: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val `this` = owner as PfmDaoImpl
                val entities = value as List<*>?
                if (entities != null) {
                    val stmt = connection.prepare("DELETE FROM `t_pfm` WHERE `id` = ?")
                    stmt.use {
                        for (entity in entities) {
                            // Null elements are skipped, so only non-null models are deleted.
                            if (entity == null) continue
                            it.bindLong(1, (entity as PhotoFaceModel).id)
                            it.step()
                            // reset clears the step state so the next id can be bound on the same
                            // statement.
                            it.reset()
                            getTotalChangedRows(connection)
                        }
                    }
                }
                return null
            }
            else -> {
                val path: Path = p1 as Path
                val passed = value as Any?
                val paint = (passed as StrokeImageView).strokePaint
                val target = owner as Canvas
                target.drawPath(path, paint)
            }
        }
        return Unit
    }

}
