/*
 * Blocking DAO for t_hpm. Reads (findByKey, getAll) and writes (insert, insertAll, deleteByIds)
 * each hand a callback to DatabaseExecutor on the held AppDatabase; deleteByIds first builds an IN
 * statement sized to its id list, and insertAll writes the whole list through insertAdapter.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.model.HistoryPhotoModel;
import app.db.util.DatabaseExecutor;
import app.db.util.PlaceholderBuilder;
import com.applovin.impl.sdk.ad.f_2;

import java.util.ArrayList;
import java.util.List;

public final class HpmDao implements HpmDaoApi {
    public final AppDatabase database;
    public final HpmInsertAdapter insertAdapter;

    public HpmDao(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new HpmInsertAdapter();
    }

    @Override
    public final void deleteByIds(ArrayList arrayList) {
        // Asks for as many placeholders as there are ids, which IdsDeleteTask then binds in list
        // order from index 1; for ids [3, 8] it requests 2 placeholders and binds 3, then 8.
        StringBuilder sb = f_2.b("DELETE FROM t_hpm WHERE id IN (");
        PlaceholderBuilder.appendPlaceholders(sb, arrayList.size());
        String sql = sb.append(")").toString();
        DatabaseExecutor.performBlockingExecute(this.database, false, true, new IdsDeleteTask(sql, arrayList));
    }

    @Override
    public final List<HistoryPhotoModel> findByKey(String str) {
        return (List) DatabaseExecutor.performBlockingExecute(this.database, true, false, new HpmQueryTask(str, 0));
    }

    @Override
    public final List<HistoryPhotoModel> getAll() {
        return (List) DatabaseExecutor.performBlockingExecute(this.database, true, false, new HpmGetAllTask(0));
    }

    @Override
    public final long insert(HistoryPhotoModel historyPhotoModel) {
        // The result is cast to Long and unboxed, so the task has to return a non-null Long.
        return (Long) DatabaseExecutor.performBlockingExecute(this.database, false, true, new HpmInsertTask(0, this, historyPhotoModel));
    }

    @Override
    public final void insertAll(ArrayList arrayList) {
        // One write transaction for the whole list, through the same insert adapter as insert().
        DatabaseExecutor.performBlockingExecute(this.database, false, true, connection -> {
            this.insertAdapter.insert(connection, (Iterable) arrayList);
            return null;
        });
    }
}
