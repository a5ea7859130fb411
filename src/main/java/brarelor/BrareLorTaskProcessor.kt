package brarelor

/** The compiled statement that SupportDatabase.compileStatement hands out. */
typealias BrareLorTaskProcessor = androidx.sqlite.db.SupportSQLiteStatement
