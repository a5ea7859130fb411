/*
 * Function object whose id picks one of four small jobs: id 0 lists the processId of every
 * t_face_style_process row with processStatus 0, id 1 narrows a query result to ProcessEntity, id
 * 2 passes a JSONObject to gi.a, and any other id takes a View.
 */
package app.db.dao

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import android.view.View
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.inmobi.media.gi
import context.QueryContext
import app.functional.ProcessEntity
import org.json.JSONObject

class ProcessQueryLambda(val id: Int) : (Any?) -> Any? {
  override operator fun invoke(p1: Any?): Any? = when (id) {
    0 -> ProcessQueryLambda.loadPendingProcessIds(p1 as SQLiteConnection)
    1 -> ProcessQueryLambda.asProcessEntity(p1 as QueryContext.ProcessQueryResult?)
    2 -> ProcessQueryLambda.fromJson(p1 as JSONObject)
    else -> ProcessQueryLambda.onViewClick(p1 as View)
  }

  internal companion object {
    private fun onViewClick(item: View): Any {
        val shareKey = AiDalnoVelListActivity.pendingShareKey;
        return Unit;
    }

    private fun loadPendingProcessIds(tx: SQLiteConnection): Any {
        // Only processId is selected, so it is read at index 0; a NULL processId is kept as a null
        // entry rather than skipped, so the list size equals the number of matching rows.
        val _stmt: SQLiteStatement = tx.prepare("SELECT processId FROM t_face_style_process where processStatus = 0");
        try {
          val _result: java.util.ArrayList<Long?> = ArrayList<Long?>();
          while (_stmt.step()) {
            val _item: Long?
            if (_stmt.isNull(0)) {
              _item = null;
            } else {
              _item = _stmt.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
    }

    /**
     * Returns the argument when it is a ProcessEntity; null or any other ProcessQueryResult gives
     * null.
     */
    private fun asProcessEntity(it: QueryContext.ProcessQueryResult?): ProcessEntity? {
        if (it is ProcessEntity) return it;
        return null;
    }

    private fun fromJson(json: JSONObject): Any? {
        return gi.a(json);
    }
  }
}
