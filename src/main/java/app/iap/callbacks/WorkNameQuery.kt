/*
 * Reads every name row for one work spec id from the workname table into a list. It also holds a
 * click callback that, like BIapClickHandler, forwards the view to updateSelection with true.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNBIapActivity
import android.view.View
import app.sqlite.SqliteConnection

/**
 * 数据库查询：获取工作名称列表
 */
class WorkNameQuery(
    private val `$id`: String,
) : Function1<SqliteConnection, List<String?>> {
    override fun invoke(connection: SqliteConnection): List<String?> {
        val names = mutableListOf<String?>()
        val statement = connection.prepare("SELECT name FROM workname WHERE work_spec_id=?")
        try {
            // Parameter indexes start at 1 while result columns start at 0. No rows give an empty
            // list, and the finally block closes the statement even when binding or stepping
            // throws.
            statement.bindText(1, `$id`)
            while (statement.step()) {
                names.add(statement.getText(0))
            }
            return names
        } finally {
            statement.close()
        }
    }
}

/**
 * 点击事件处理器：核心操作点击
 */
internal class BIapClickHandler1(
    private val `this$0`: ATypeNBIapActivity,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        `this$0`.updateSelection(it, true)
    }
}
