/*
 * One Function1 class serving two roles, chosen by kind. Kind 0 casts owner to FilterHistoryDao,
 * inserts value through its adapter on the passed connection and returns null. Any other kind
 * treats owner as a Mutex, unlocks it and returns Unit.
 */
package app.db.dao;

import app.model.FilterHistoryModel;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.sqlite.SQLiteConnection;

import kotlinx.coroutines.sync.Mutex;

public final class FilterHistoryInsertAction implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object value;

    public FilterHistoryInsertAction(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                SQLiteConnection db = (SQLiteConnection) obj;
                ((FilterHistoryDao) owner).insertAdapter.insert(db, (FilterHistoryModel) value);
                return null;

            default:
                Throwable th = (Throwable) obj;
                Object completion = value;
                // getClass() on a null value throws NullPointerException before the unlock is
                // reached.
                completion.getClass();
                ((Mutex) owner).unlock(null);
                return Unit.INSTANCE;
        }
    }
}
