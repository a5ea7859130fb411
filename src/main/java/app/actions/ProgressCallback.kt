/*
 * Each instance dispatches on a fixed kind, casting target and argument for that kind, and then
 * binds an album name, shows progress, forwards a view callback, increments a run attempt counter
 * through SQLite, goes back, or opens an album selector. Kind 2 returns the forwarded call's
 * result and kind 3 returns a changed-row count; all other kinds return Unit.
 */
package app.actions

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.photo.enhancer.photoclear.view.ImportLoadingView
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.adapter.VideoSelectFragment
import app.album.AlbumActionCallback
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import com.inmobi.media.Ln
import com.inmobi.media.oi

/**
 * Callback dispatcher chosen by [kind]:
 * 0 face select album name, 1 avatar result progress, 2 InMobi view callback,
 * 3 run attempt count update, 4 credits detail back, other values the album title click.
 */
class ProgressCallback(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                // Unlike the nullable branches, a null state fails this non-null cast.
                val tag = p1 as BaseSelectPhotoViewModel.AlbumNameState
                val activity = target as MelvoNorPhotoActivity
                // The text view may be null after its nullable cast and is passed on as it is.
                SelectPhotoBaseFragment.bindAlbumName(
                    activity,
                    activity.backButtonView.value as TextView?,
                    tag,
                )
                Unit
            }
            1 -> {
                // first is shown one-based: first = 2 and second = 5 pass 3 and 5 to showProgress,
                // and a null pair is ignored.
                val value = p1 as Pair<*, *>?
                if (value != null) {
                    val activity = target as AvatarResultActivity
                    val empty = activity.emptyView.value as ImportLoadingView?
                    if (empty != null) {
                        val string = activity.getString(2131952888)
                        empty.showProgress(
                            (value.first as Number).toInt() + 1,
                            (value.second as Number).toInt(),
                            string,
                        )
                    }
                }
                Unit
            }
            2 -> {
                // This branch returns whatever Ln.a returns.
                Ln.a(target as View, p1 as oi)
            }
            3 -> {
                val workSpecId = target as String
                p1 as SQLiteConnection
                // The counter is increased in the database itself, so the current value never
                // needs to be read first.
                val uvd = "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?"
                val statement = p1.prepare(uvd)
                // The try expression yields the changed-row count read right after step, while
                // finally still closes the statement; when no row has that id, nothing is updated.
                val changedRows = try {
                    statement.bindText(1, workSpecId)
                    statement.step()
                    getTotalChangedRows(p1)
                } finally {
                    statement.close()
                }
                changedRows
            }
            4 -> {
                p1 as AppCompatImageView
                (target as MiroToActivity).onBackPressed()
                Unit
            }
            else -> {
                p1 as TextView
                val fragment = target as VideoSelectFragment
                // The selector is opened with false and an AlbumActionCallback of kind 5 bound to
                // the fragment.
                fragment.openAlbumSelector(false, AlbumActionCallback(fragment, 5))
                Unit
            }
        }
    }
}
