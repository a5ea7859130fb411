/*
 * Function object with two jobs chosen by id: id 0 runs a caller-supplied SQL statement with ids
 * bound to its placeholders, and any other id applies a loaded history list to an
 * AlbumListActivity's picker, patching the list item that shows history or the empty state, then
 * logging a one-time show event.
 */
package app.db.dao

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.portrait.viewmodel.ImagePickerViewModel
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.album.ui.ListViewState
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.photo.NotifyItemRangeData
import app.photo.PhotoListState
import app.photo.PhotoUiModel
import app.model.HistoryPhotoModel
import kotlin.jvm.internal.Ref

class ImageListUpdater(
  val id: Int,
  val payload: Any?,
  val extra: Any?
) : (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  public override operator fun invoke(p1: Any?): Any? = when (id) {
    0 -> ImageListUpdater.executeWithIds(p1 as SQLiteConnection, payload as String, extra as List<Long?>)
    else -> ImageListUpdater.onHistoryLoaded(p1 as List<Any?>, payload as AlbumListActivity, extra)
  }

  public companion object {
    private fun executeWithIds(tx: SQLiteConnection, sql: String, ids: List<Long?>): Any? {
        var _argIndex: Int
        val _stmt: SQLiteStatement = tx.prepare(sql);
        try {
          // Placeholders are numbered from 1; ids [7, null, 9] bind 7 to ?1, NULL to ?2 and 9 to
          // ?3, so the SQL must list its placeholders in the same order as ids.
          _argIndex = 1;
          for (item: Long? in ids) {
            if (item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindLong(_argIndex, item);
            }
            _argIndex++;
          };
          // One step runs the statement once; nothing is read back and null is returned.
          _stmt.step();
        } finally {
          _stmt.close();
        }
        return null;
    }

    private fun onHistoryLoaded(it: List<Any?>, activity: AlbumListActivity, extra: Any?): Any? {
        val viewModel: ImagePickerViewModel? = activity.viewModel;
        if (viewModel != null) {
          viewModel.historyList = it;
          val listState: ListViewState = viewModel.listState;
          val items: MutableList<PhotoUiModel>? = listState.content?.items;
          // null means there is no content or item list; -1 means the list exists but lacks the
          // entry.
          var targetIndex: Int? = null;
          if (items != null) {
            // Position of the history entry (fixed id), or -1 when it is not in the list.
            targetIndex = -1;
            var idx: Int = 0;
            val iterator: Iterator<PhotoUiModel> = items.iterator();
            while (iterator.hasNext()) {
              if (iterator.next().id == 4503599627370513L) {
                targetIndex = idx;
                break;
              }
              idx++;
            }
          }
          if (targetIndex != null && targetIndex >= 0) {
            if (it.isEmpty()) {
              viewModel.updateEmptyState(true, false);
            } else {
              // Only HistoryPhotoModel elements go into the item copy, while NotifyItemRangeData
              // receives the unfiltered list.
              items!!.set(targetIndex, items[targetIndex].copy(historyList = it.filterIsInstance<HistoryPhotoModel>()));
              val notifyData: NotifyItemRangeData = NotifyItemRangeData(targetIndex, it);
              val content: ListViewState.Content? = listState.content;
              if (content != null) {
                viewModel.dialogLive.value = PhotoListState(content.pageType, content.recyclerViewPosition, content.items, notifyData);
              }
            }
          } else if (!it.isEmpty()) {
            // Reached when the entry is missing or there is no list; an empty history changes
            // nothing here.
            viewModel.updateEmptyState(true, false);
          }
        }
        // Runs even when viewModel is null; extra must then be a BooleanRef, and setting it makes
        // the event fire at most once per flag.
        if (!it.isEmpty()) {
          val shown: Ref.BooleanRef = extra as Ref.BooleanRef;
          if (!shown.element) {
            shown.element = true;
            EventLogger.logEvent("img_list", "a_img_list_history_show", AnalyticsLogger.debugEnabled);
          }
        }
        return Unit;
    }
  }
}
