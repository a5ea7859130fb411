/*
 * Acts as a one-argument function with three modes. Mode 0 passes the target and argument on. Mode
 * 1 stops one workspec row by id in SQLite and returns the count of changed rows. Any other mode
 * pushes a new album list state into the album picker fragment's adapter.
 */
package app.callbacks5

import app.albumpicker.AlbumPickerFragment
import app.albumstate.AlbumListState
import app.callbacks1.SwitchedCallback
import app.callbacks2.SwitchedTargetCallback
import app.common.UnitResult
import app.db.DbUtil
import app.sqlite.SqliteConnection

import com.inmobi.media.I2_2
import com.inmobi.media.kk

class SwitchedFunction1(val target: Any?, val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> kk.a(target as kk, p1 as I2_2)
        1 -> {
            val id = target as String
            val connection = p1 as SqliteConnection
            // stop_reason becomes 1 only for a row that was in state 1, and -256 otherwise; state
            // becomes 5 either way. For example, a row in state 0 ends with stop_reason -256 and
            // state 5.
            val statement = connection.prepare("UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?")
            try {
                statement.bindText(1, id)
                statement.step()
                DbUtil.getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        else -> {
            val state = p1 as AlbumListState
            val allGenresChanged = state.allChanged
            val self = target as AlbumPickerFragment
            val albums = state.albums
            // Large jumps in item count clear the list first instead of diffing
            if (allGenresChanged || Math.abs(albums.size - (self.albumAdapter?.itemCount ?: 0)) > 100) {
                val adapter = self.albumAdapter
                // Submitting null empties the list, so the next submit inserts every item rather
                // than diffing. For example, 50 shown and 200 arriving differ by 150, which is
                // over 100.
                adapter?.submitList(null, SwitchedCallback(3))
            }
            // The adapter is read again; if it is null, both submits are skipped.
            val adapter = self.albumAdapter
            adapter?.submitList(albums, SwitchedTargetCallback(self, 4))
            UnitResult.INSTANCE
        }
    }
}
