package app.core

import androidx.sqlite.SQLiteConnection

/**
 * Write body for FaceStyleDaoImpl.clear() (kind 1): empties t_rm, the table of saved restore
 * results, on the connection the DAO's executor hands in.
 */
class DeleteFaceStyleAction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection
        val stmt = connection.prepare("DELETE FROM t_rm")
        try {
            stmt.step()
        } finally {
            stmt.close()
        }
        return Unit
    }
}
