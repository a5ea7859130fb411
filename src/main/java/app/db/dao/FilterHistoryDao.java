/*
 * Inserts and lists FilterHistoryModel rows. insert runs FilterHistoryInsertAction through
 * DatabaseExecutor as a write, and getAll runs LoadAllFilterHistory as a read and casts its list.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;

import app.db.util.DatabaseExecutor;

import app.model.FilterHistoryModel;

import java.util.List;

public final class FilterHistoryDao implements ItemDao {
    public final AppDatabase database;
    public final FilterHistoryInsertAdapter insertAdapter;

    public FilterHistoryDao(AppDatabase database) {
        this.database = database;
        insertAdapter = new FilterHistoryInsertAdapter();
    }

    @Override
    public final void insert(FilterHistoryModel filterHistoryModel) {
        // Kind 0 selects the insert branch, which casts the owner back to this DAO to reach
        // insertAdapter.
        FilterHistoryInsertAction action = new FilterHistoryInsertAction(0, this, filterHistoryModel);
        DatabaseExecutor.perform(this.database, false, true, action);
    }

    @Override
    public final List<FilterHistoryModel> getAll() {
        Object result = DatabaseExecutor.perform(this.database, true, false, new LoadAllFilterHistory());
        return (List<FilterHistoryModel>) result;
    }
}
