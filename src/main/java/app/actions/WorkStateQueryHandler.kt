/*
 * Dispatches kind-selected callbacks for the avatar screens and one work-name query. Each branch
 * casts the target and the argument to its own types, and most return Unit. The query branch
 * instead uses the target as a work name and the argument as an open connection, and returns the
 * matching work spec ids with their states.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import app.result.ui.DeferredAction
import app.result.ui.SecureNoticeDialog
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import com.inmobi.media.c6_2
import com.inmobi.media.la_2

/**
 * Single-argument callback acting on [target]; [kind] selects what it does.
 */
class WorkStateQueryHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> run {
                val p = (p1 as Boolean?)
                // p must be non-null. True enables the album button and makes the confirm button
                // fully opaque; false disables the album button and dims the confirm button to
                // 0.3.
                with(target as MelvoNorPhotoActivity) { albumButtonView?.isEnabled = p!!; confirmButtonView?.alpha = if (p!!) 1f else 0.3f }
                Unit
            }
            1 -> run {
                val p = (p1 as View)
                (target as SecureNoticeDialog).listener.onConfirm()
                Unit
            }
            2 -> run {
                val p = (p1 as View?)
                with(target as AvatarResultActivity) { if (shouldGoHome()) goHome() }
                Unit
            }
            3 -> run {
                val p = (p1 as c6_2)
                la_2.a(target as la_2, p)
            }
            4 -> {
                val name: String = target as String
                val _connection: SQLiteConnection = (p1 as SQLiteConnection)
                // The IN subquery returns each matching work spec once, even if several name rows
                // point at it.
                val _stmt: SQLiteStatement = _connection.prepare("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)")
                val _result: MutableList<WorkSpec.IdAndState> = mutableListOf()
                try {
                    // Parameter indexes start at 1, so this binds the single placeholder.
                    _stmt.bindText(1, name)
                    while (_stmt.step()) {
                        val _item: WorkSpec.IdAndState
                        val _tmpId: String
                        _tmpId = _stmt.getText(0)
                        val _tmpState: WorkInfo.State
                        // The state column is read as a long and narrowed to Int before it is
                        // converted to a WorkInfo.State.
                        _tmpState = WorkTypeConverters.intToState(_stmt.getLong(1).toInt())
                        _item = WorkSpec.IdAndState(_tmpId, _tmpState)
                        _result.add(_item)
                    }
                } finally {
                    // The statement is closed even when binding or stepping throws, and no
                    // matching row gives an empty list.
                    _stmt.close()
                }
                _result
            }
            else -> run {
                val p = (p1 as AppCompatImageView)
                (target as DeferredAction).invoke()
                Unit
            }
        }
    }
}
