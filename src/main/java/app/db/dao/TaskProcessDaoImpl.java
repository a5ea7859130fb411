/*
 * Implements the task-process DAO over t_task_process by running each operation as a function
 * object through DatabaseExecutor.execute, with the database and two flags. Writes pass false,
 * true and the two queries pass true, false. The id-list methods build their SQL at call time,
 * with an IN list sized to the array, and pass the finished string together with the array to the
 * function that runs it.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.editor.tools.ToolActionFunction;
import app.editor.tools.EditOptionClickFunction;
import app.db.util.DatabaseExecutor;
import app.db.util.PlaceholderBuilder;
import app.model.TaskProcessModel;
import app.photo.crop.QueryTaskFunction;
import storage.download.DownloadLambda;

import java.util.List;

public final class TaskProcessDaoImpl implements StyleProcessDao {
    public final AppDatabase database;
    public final TaskProcessInsertAdapter insertionAdapter;

    public TaskProcessDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertionAdapter = new TaskProcessInsertAdapter();
    }

    @Override
    public long insert(final TaskProcessModel entity) {
        // The cast unboxes to long, so the insert function must return a non-null Long.
        return (Long) DatabaseExecutor.execute(database, false, true, new EditOptionClickFunction(1, this, entity));
    }

    @Override
    public void setStatus(int status, long id) {
        DatabaseExecutor.execute(database, false, true, new UpdateTaskStatusAction(status, id));
    }

    @Override
    public List<TaskProcessModel> loadByIds(Integer[] ids) {
        // NOT in keeps rows whose status is absent from the list, the reverse of findByIds. The
        // taskType placeholder comes before all the list slots.
        StringBuilder builder = new StringBuilder("SELECT * FROM t_task_process where taskType==? AND processStatus NOT in (");
        PlaceholderBuilder.appendPlaceholders(builder, ids.length);
        String query = builder.append(")" + "  ORDER BY createTime DESC").toString();
        return (List<TaskProcessModel>) DatabaseExecutor.execute(database, true, false, new QueryTaskFunction(1, query, ids));
    }

    @Override
    public List<TaskProcessModel> findByIds(Integer[] ids) {
        StringBuilder builder = new StringBuilder("SELECT * FROM t_task_process WHERE taskType==? AND processStatus in (");
        PlaceholderBuilder.appendPlaceholders(builder, ids.length);
        String query = builder.append(")" + " ORDER BY createTime DESC").toString();
        return (List<TaskProcessModel>) DatabaseExecutor.execute(database, true, false, new DownloadLambda(2, query, ids));
    }

    @Override
    public void deleteByIds(Long[] ids) {
        StringBuilder builder = new StringBuilder("DELETE FROM t_task_process WHERE id IN (");
        PlaceholderBuilder.appendPlaceholders(builder, ids.length);
        String query = builder.append(")").toString();
        // Rows are matched on the id column, not on processId.
        DatabaseExecutor.execute(database, false, true, new ToolActionFunction(1, query, ids));
    }
}
