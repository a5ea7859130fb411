/*
 * Mode 0 inserts one ImageMapModel through the DAO's insert adapter and returns its row id; any
 * other mode draws the given Path twice on the owner Canvas.
 */
package app.db.dao

import android.graphics.Canvas
import android.graphics.Path
import androidx.sqlite.SQLiteConnection
import app.model.ImageMapModel
import app.sticker2.ImageHolder

class PathPaintDrawLambda(
    val mode: Int,
    val owner: Any?,
    val value: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val `this` = owner as ImageMapDaoImpl
                val entity = value as ImageMapModel
                return `this`.insertAdapter.insertAndReturnId(connection, entity)
            }
            else -> {
                val path: Path = p1 as Path
                val passed = value as Any?
                val data = passed as ImageHolder
                val paint = data.paint
                val border = data.borderPaint
                val target = owner as Canvas
                // The fill paint is drawn first, so the border paint lands on top of it.
                target.drawPath(path, paint)
                target.drawPath(path, border)
            }
        }
        return Unit
    }

}
