package app.db.adapter

import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement

/**
 * Inserts one entity through the project's own SqliteConnection: prepares the subclass's insert
 * statement, binds the entity to its placeholders and steps it once (Room's EntityInsertAdapter
 * over app.sqlite instead of androidx.sqlite).
 */
abstract class EntityInsertionAdapter {
    abstract fun createInsertSql(): String

    abstract fun bind(statement: SqliteStatement, entity: Any?)

    fun insert(connection: SqliteConnection, entity: Any?) {
        if (entity == null) return
        connection.prepare(createInsertSql()).use { statement ->
            bind(statement, entity)
            statement.step()
        }
    }

    // Returns the new row id, or -1 when entity is null.
    fun insertAndReturnId(connection: SqliteConnection, entity: Any?): Long {
        if (entity == null) return -1L
        insert(connection, entity)
        return connection.prepare("SELECT last_insert_rowid()").use { statement ->
            statement.step()
            statement.getLong(0)
        }
    }
}
