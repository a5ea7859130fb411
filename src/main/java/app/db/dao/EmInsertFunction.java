package app.db.dao;

import kotlin.jvm.functions.Function1;

/**
 * Runs the t_em insert adapter of the given DAO for one EnhanceTask.
 */
public final class EmInsertFunction implements Function1 {
    public final EmDaoImpl dao;
    public final app.model.EnhanceTask enhanceTask;

    public EmInsertFunction(EmDaoImpl emDaoImpl, app.model.EnhanceTask enhanceTask) {
        this.dao = emDaoImpl;
        this.enhanceTask = enhanceTask;
    }

    @Override
    public final Object invoke(Object obj) {
        F5.b_2 connection = (F5.b_2) obj;
        // Returns whatever the adapter's d() produces; EmDaoImpl unboxes it as a Long.
        return this.dao.insertAdapter.d(connection, this.enhanceTask);
    }
}
