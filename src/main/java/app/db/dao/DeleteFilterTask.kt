/*
 * Puts two unrelated database jobs into one function object, chosen by control: 0 empties
 * t_filter_model, and any other value lists workspec ids. Both branches take an androidx
 * SQLiteConnection as the argument, and the caller must cast the Any? result itself.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection as SqlConnection

class DeleteFilterTask(
    control: Int
) : (Any?) -> Any? {
    val control: Int = control

    override operator fun invoke(p0: Any?): Any? {
        return when (this.control) {
            0 -> {
                val db = p0 as SqlConnection
                // With no WHERE clause this deletes every row; a single step() runs the statement,
                // and the branch then returns null.
                val st = db.prepare("DELETE FROM t_filter_model")
                try {
                    st.step()
                } finally {
                    st.close()
                }
           
                null
            }

            else -> {
                val db = p0 as SqlConnection
                // Rows in states 2, 3 and 5 are left out, so only ids of matching-tag rows in
                // other states come back, as a list of strings that is empty when nothing matches.
                val st = db.prepare(
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)"
                )
                try {
                    st.bindText(1, "offline_ping_sender_work")
                    val ids = mutableListOf<String>()
                    while (st.step()) ids += st.getText(0)
                    ids
                } finally {
                    st.close()
                }
            }
        }
    }
}
