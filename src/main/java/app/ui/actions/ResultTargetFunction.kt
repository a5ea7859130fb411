/*
 * Handles a one-argument call for a target chosen by kind. Kind 0 logs view-mode popup events for
 * a process type, kind 1 reads a work item's state from the WorkManager workspec table through a
 * SQLite connection, kind 2 asks the album screen for permissions, and the default passes a banner
 * list to the home fragment.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.widget.TextView
import androidx.sqlite.SQLiteConnection
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkTypeConverters
import app.iap.callbacks.IntentExtraSupplier
import app.home.HomeFragment
import app.model2.HomeBannerListModel
import app.album.ui.ProcessTypes
import app.avatar.repo.AnalyticsLogger
import kotlin.Function1

class ResultTargetFunction(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? = when (kind) {
        0 -> {
            val processType = argument as Int
            val activity = target as ResultCShowActivity
            // Process type 2, for example, logs <tag>_group, <tag>_all, all_group and all_all
            // under a_view_mode_pop_show_; types outside 1 to 3 log nothing.
            val suffix = when (processType) {
                1 -> "portrait"
                2 -> "group"
                3 -> "airestore"
                else -> ""
            }
            if (suffix.length > 0) {
                AnalyticsLogger.logView("a_view_mode_pop_show_" + ProcessTypes.getProcessTag(activity.currentType) + "_" + suffix)
                AnalyticsLogger.logView("a_view_mode_pop_show_" + ProcessTypes.getProcessTag(activity.currentType) + "_all")
                AnalyticsLogger.logView("a_view_mode_pop_show_all_" + suffix)
                AnalyticsLogger.logView("a_view_mode_pop_show_all_all")
            }
            Unit
        }
        1 -> {
            val workSpecId = target as String
            val connection = argument as SQLiteConnection
            val statement = connection.prepare("SELECT state FROM workspec WHERE id=?")
            try {
                statement.bindText(1, workSpecId)
                var state: WorkInfo.State? = null
                if (statement.step()) {
                    // state stays null when no row matches the id or the column is null; otherwise
                    // the stored integer is converted to WorkInfo.State.
                    val stateValue: Int? = if (statement.isNull(0)) null else statement.getLong(0).toInt()
                    if (stateValue != null) {
                        state = WorkTypeConverters.intToState(stateValue)
                    }
                }
                state
            } finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                statement.close()
            }
        }
        2 -> {
            // The TextView is only type-checked: a different argument type throws here.
            argument as TextView
            val album = target as AlbumListActivity
            // Permissions are requested without view setup, with a callback that invokes
            // IntentExtraSupplier using kind 1.
            album.requestPermissions(initView = false, callback = { IntentExtraSupplier(album, 1).invoke() })
            Unit
        }
        else -> {
            (target as HomeFragment).onBannerListChanged(argument as HomeBannerListModel)
            Unit
        }
    }
}
