/*
 * Handles t_face_style_process rows of FaceStyleProcessModel for the TaskDao interface. Fixed
 * operations are delegated to prebuilt action objects run by DatabaseExecutor.perform, with reads
 * passing (true, false) and writes (false, true). The two list-based methods first build their SQL
 * text with one placeholder per list element, then pass that text and the list to the action.
 * Results are returned by casting whatever perform yields.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;

import app.db.util.DatabaseExecutor;
import app.db.util.PlaceholderBuilder;

import app.model.FaceStyleProcessModel;

import java.util.ArrayList;
import java.util.List;

public final class FaceStyleProcessDao implements TaskDao {

    public final AppDatabase database;

    /**
     * Built once in the constructor and kept for the DAO's lifetime.
     */
    public final FaceStyleProcessInsertAdapter insertAdapter;

    public FaceStyleProcessDao(AppDatabase __db) {
        this.database = __db;
        this.insertAdapter = new FaceStyleProcessInsertAdapter();
    }

    @Override
    public final long insert(FaceStyleProcessModel process) {
        FaceStyleInsertTransaction lambda = new FaceStyleInsertTransaction(this, process);
        Object result = DatabaseExecutor.perform(database, false, true, lambda);
        // The result comes back boxed and is unboxed as a Long; any other type fails the cast.
        return ((Long) result).longValue();
    }

    @Override
    public final void deleteById(long taskId) {
        ResetFaceStyleStatusAction action = new ResetFaceStyleStatusAction(taskId);
        DatabaseExecutor.perform(database, false, true, action);
    }

    @Override
    public final List<FaceStyleProcessModel> getAll() {
        FaceStyleDoneQuery lambda = new FaceStyleDoneQuery(0);
        // Both list reads cast the action's result unchecked to a list of models.
        return (List<FaceStyleProcessModel>) DatabaseExecutor.perform(database, true, false, lambda);
    }

    @Override
    public final List<FaceStyleProcessModel> getAllPending() {
        SelectFaceStyleProcessFunction lambda = new SelectFaceStyleProcessFunction();
        return (List<FaceStyleProcessModel>) DatabaseExecutor.perform(database, true, false, lambda);
    }

    @Override
    public final FaceStyleProcessModel getById(long taskId) {
        QueryFaceStyleAction lambda = new QueryFaceStyleAction(taskId);
        return (FaceStyleProcessModel) DatabaseExecutor.perform(database, true, false, lambda);
    }

    @Override
    public final List getByTags(ArrayList params) {
        StringBuilder sb = new StringBuilder();
        // The query selects only processId, so the returned list holds those ids from params that
        // exist in the table, not whole records; ids with no matching row are simply absent.
        sb.append("SELECT (t_face_style_process.processId) FROM t_face_style_process where processId in (");
        // The placeholder count is params.size(); with three tags, the text becomes the prefix,
        // placeholders for three values, then a closing parenthesis and a trailing space.
        PlaceholderBuilder.appendPlaceholders(sb, params.size());
        sb.append(") ");
        String query = sb.toString();
        GetProcessByIdLambda lambda = new GetProcessByIdLambda(query, params);
        return (List) DatabaseExecutor.perform(database, true, false, lambda);
    }

    @Override
    public final List<Long> getIds() {
        ProcessQueryLambda lambda = new ProcessQueryLambda(0);
        return (List<Long>) DatabaseExecutor.perform(database, true, false, lambda);
    }

    @Override
    public final void markDone(long taskId) {
        MarkRemoteDataEndAction lambda = new MarkRemoteDataEndAction(taskId);
        DatabaseExecutor.perform(database, false, true, lambda);
    }

    @Override
    public final void setFileDir(long taskId, String path) {
        UpdateStyleCoverPathAction lambda = new UpdateStyleCoverPathAction(path, taskId);
        DatabaseExecutor.perform(database, false, true, lambda);
    }

    @Override
    public final void setPriority(int priority, long taskId) {
        SetPriorityLambda lambda = new SetPriorityLambda(priority, taskId);
        DatabaseExecutor.perform(database, false, true, lambda);
    }

    @Override
    public final void setState(long taskId, String state) {
        UpdateFaceStyleBs1Action lambda = new UpdateFaceStyleBs1Action(state, taskId);
        DatabaseExecutor.perform(database, false, true, lambda);
    }

    @Override
    public final void setTag(long taskId, String tag) {
        UpdateResultJsonFunction lambda = new UpdateResultJsonFunction(tag, taskId);
        DatabaseExecutor.perform(database, false, true, lambda);
    }

    @Override
    public final void setWorkSpecId(long taskId, String id) {
        UpdateUploadImageJsonAction lambda = new UpdateUploadImageJsonAction(id, taskId);
        DatabaseExecutor.perform(database, false, true, lambda);
    }

    @Override
    public final void updateRange(int value, String id, long start, long end) {
        // The action receives end before start, the reverse of this method's parameter order.
        UpdateProcessRangeLambda lambda = new UpdateProcessRangeLambda(value, id, end, start);
        DatabaseExecutor.perform(database, false, true, lambda);
    }

    @Override
    public final void updateStatus(int status, long taskId, String styleList) {
        // styleList is passed first, then status, then the task id.
        UpdateStyleListAction lambda = new UpdateStyleListAction(styleList, status, taskId);
        DatabaseExecutor.perform(database, false, true, lambda);
    }

    @Override
    public final void deleteByIds(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        // Rows whose processId is in ids are deleted. The placeholder count equals ids.size(), and
        // the list itself is handed to the action along with the SQL text.
        sb.append("DELETE FROM t_face_style_process where processId in (");
        PlaceholderBuilder.appendPlaceholders(sb, ids.size());
        sb.append(")");
        String query = sb.toString();
        ImageListUpdater updater = new ImageListUpdater(0, query, ids);
        DatabaseExecutor.perform(database, false, true, updater);
    }
}
