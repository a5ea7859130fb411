/*
 * Function object whose id picks one of two jobs: id 0 deletes every row of t_ai_video_process
 * through the given connection, and any other id builds a ModelCostsInfo from a JSONObject.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.points.ModelCostsInfo
import org.json.JSONObject

class ClearVideoProcessLambda(val id: Int) : (Any?) -> Any? {
  override operator fun invoke(p1: Any?): Any? = when (id) {
    0 -> ClearVideoProcessLambda.clearVideoProcesses(p1 as SQLiteConnection)
    else -> ClearVideoProcessLambda.parseModelCosts(p1 as JSONObject)
  }

  internal companion object {
    private fun clearVideoProcesses(tx: SQLiteConnection): Any? {
        val _stmt: SQLiteStatement = tx.prepare("DELETE FROM t_ai_video_process");
        try {
          _stmt.step();
        } finally {
          // Closing in finally releases the statement even when step throws.
          _stmt.close();
        }
        return null;
    }

    private fun parseModelCosts(json: JSONObject): Any? {
        return ModelCostsInfo.fromJson(json);
    }
  }
}
