/*
 * Base class for one schema step: migrate2 takes a connection and, when it is a
 * DriverConnectionImpl, unwraps its database and passes it to migrateDatabase, which a subclass
 * overrides.
 */
package app.data.migration

import driver.DriverConnectionImpl
import kotlinutil.MigrationException
import app.sqlite.SqliteConnection
import data.sqlite.SupportDatabase

/**
 * Schema migration from [startVersion] to [endVersion].
 */
abstract class Migration(val startVersion: Int, val endVersion: Int) {
    open fun migrate2(connection: SqliteConnection) {
        // Any other connection type stops here with a MigrationException, so subclasses that use
        // one must override migrate2 itself.
        if (connection !is DriverConnectionImpl) {
            throw MigrationException("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.",
                0)
        }
        migrateDatabase((connection as DriverConnectionImpl).database)
    }

    open fun migrateDatabase(db: SupportDatabase) {
        throw MigrationException("Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function.",
            0)
    }
}
