package app.sync

/**
 * A row that a sync writes to the database; ResultUpsertLambda upserts it through [SyncHolder]'s
 * adapter.
 */
class SyncEntity
