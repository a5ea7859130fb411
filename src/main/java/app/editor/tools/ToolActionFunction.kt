/*
 * Dispatches one Function1 call by kind. Kind 0 hands payload, as a Tool, to the ToolAdapter's
 * onItemClick, ignores the View and returns Unit. Any other kind prepares target as SQL on the
 * given connection and returns null.
 */
package app.editor.tools

import android.view.View
import androidx.sqlite.SQLiteConnection as SqliteConnection
import beautify.Tool

class ToolActionFunction(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) =
        when (kind) {
            0 -> {
                val view = p1 as View
                val self = target as ToolAdapter
                val item = payload as Tool
                self.onItemClick.invoke(item)
                Unit
            }

            else -> {
                // Binds each value (or NULL) to the statement in order and runs it once
                val connection = p1 as SqliteConnection
                val self = target as String
                val payload = payload as Array<Long?>
                val statement = connection.prepare(self)
                try {
                    // SQLite bind indices start at 1, so the first array element fills the first
                    // placeholder. For example, [5, null] binds 5 to ?1 and NULL to ?2.
                    var index = 1
                    payload.forEach { value ->
                        if (value == null) {
                            statement.bindNull(index)
                        } else {
                            statement.bindLong(index, value)
                        }
                        index++
                    }
                    statement.step()
                } finally {
                    // The statement is closed in finally, so a bind or step that throws still
                    // releases it.
                    statement.close()
                }
                null
            }
        }
}
