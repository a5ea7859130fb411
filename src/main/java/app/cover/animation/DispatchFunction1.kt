/*
 * Runs one of two unrelated actions by mode. In mode 0 the argument is a Bitmap and the target a
 * TemplateCoverAnimView. Otherwise the argument is a SQLite connection and the target a work spec
 * id.
 */
package app.cover.animation

import ai.photo.enhancer.photoclear.brarelor.widght.coveranim.TemplateCoverAnimView
import android.graphics.Bitmap
import androidx.sqlite.SQLiteConnection

// Mode 0 hands a loaded cover bitmap to the view; any other mode clears a work spec's schedule override.
class DispatchFunction1(
    private val index: Int,
    private val mode: Int,
    private val target: Any
) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        if (mode == 0) {
            val bitmap = it as Bitmap
            (target as TemplateCoverAnimView).onBitmapLoaded(index, false, bitmap)
        } else {
            val id = target as String
            val db = it as SQLiteConnection
            val nextRunTime_ = Long.MAX_VALUE;
            val statement = db.prepare("UPDATE workspec SET next_schedule_time_override=$nextRunTime_ WHERE (id=? AND next_schedule_time_override_generation=?)")
            try {
                statement.bindText(1, id)
                // The index is bound as the override generation, so the row changes only while its
                // stored generation still equals it.
                statement.bindLong(2, index.toLong())
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
