/*
 * Routes one Function1 call by kind. Kind 0 casts target to a listener and payload to an
 * EditOption, then reports the option's StepType. Any other kind inserts payload as a
 * TaskProcessModel through the DAO's insertion adapter on the connection passed in, and returns
 * that call's result. An argument of the wrong type throws ClassCastException.
 */
package app.editor.tools

import app.db.dao.TaskProcessDaoImpl
import app.editor.tools.EditOptionAdapter.EditOption
import app.editor.tools.EditOptionAdapter.EditOptionListener
import app.model.TaskProcessModel
import androidx.sqlite.SQLiteConnection as SqliteConnection

class EditOptionClickFunction(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val editType = (payload as EditOption).editType
                val self = target as EditOptionListener
                self.onEditTypeSelected(editType)
            }

            else -> {
                val connection = p1 as SqliteConnection
                val self = target as TaskProcessDaoImpl
                val payload = payload as TaskProcessModel
                self.insertionAdapter.insertAndReturnId(connection, payload)
            }
        }
}
