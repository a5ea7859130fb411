/*
 * Dispatches by kind. Kind 0 passes an oi to gi.b. Any other kind queries a SqliteConnection and
 * returns the distinct work_spec_id values from SystemIdInfo as a list of strings.
 */
package app.callbacks5

import app.sqlite.SqliteConnection
import com.inmobi.media.gi
import com.inmobi.media.oi

internal class WorkIdQuery(
    private val kind: Int,
) : Function1<
    Any?,
    Any?,
> {
    override fun invoke(p1: Any?): Any? {
        val it = p1
        return when (kind) {
            0 -> {
                gi.b(it as oi)
            }
            else -> {
            val db = it as SqliteConnection
            val sql = "SELECT DISTINCT work_spec_id FROM SystemIdInfo"
            val _stmt = db.prepare(sql)
            try {
                val result = mutableListOf<String>()
                while (_stmt.step()) {
                    val _item: String
                    // A null column value makes checkNotNull throw IllegalStateException; the
                    // finally block still closes the prepared statement.
                    _item = checkNotNull(_stmt.getText(0))
                    result.add(_item)
                }
                result
            } finally {
                _stmt.close()
            }
            }
        }
    }
}
