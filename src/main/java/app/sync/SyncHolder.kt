package app.sync

import androidx.room.EntityUpsertAdapter

/**
 * Holds the upsert adapter that writes [SyncEntity] rows (insert, or update when the row exists);
 * ResultUpsertLambda runs it on the transaction's connection.
 */
class SyncHolder(val dao: EntityUpsertAdapter<SyncEntity>)
