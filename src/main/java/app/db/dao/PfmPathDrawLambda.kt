/*
 * Mode 0 inserts one PhotoFaceModel through the DAO's pfmInsertAdapter and returns its row id.
 * Other modes draw the Path in p1 twice on the owner Canvas, first with the StrokeImageView's
 * stroke paint and then with its outline paint.
 */
package app.db.dao

import android.graphics.Canvas
import android.graphics.Path
import androidx.sqlite.SQLiteConnection
import app.model.PhotoFaceModel
import app.sticker2.StrokeImageView

class PfmPathDrawLambda(
    val mode: Int,
    val owner: Any?,
    val value: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val `this` = owner as PfmDaoImpl
                val model = value as PhotoFaceModel
                return `this`.pfmInsertAdapter.insertAndReturnId(connection, model)
            }
            else -> {
                val path: Path = p1 as Path
                val passed = value as Any?
                (passed as StrokeImageView).let { holder ->
                    val strokePaint = holder.strokePaint
                    val outlinePaint = holder.outlinePaint
                    val target = owner as Canvas
                    // This drawing order puts the outline on top of the stroke.
                    target.drawPath(path, strokePaint)
                    target.drawPath(path, outlinePaint)
                }
            }
        }
        return Unit
    }

}
