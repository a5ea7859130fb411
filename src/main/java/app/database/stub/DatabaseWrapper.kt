/*
 * Satisfies both open-helper interfaces without a working database: getDelegate returns null to
 * report no wrapped helper, and each other override throws NullPointerException as soon as it is
 * called.
 */
package app.database.stub

import roomdb.DelegatingHelper
import data.sqlite.SupportDatabase
import sqlitedb.SupportOpenHelper

class DatabaseWrapper : DelegatingHelper, SupportOpenHelper {

    override fun setWriteAheadLoggingEnabled(z: Boolean) {
        throw NullPointerException()
    }

    override fun close() {
        throw NullPointerException()
    }

    override fun getDelegate(): SupportOpenHelper? = null

    override fun getWritableDatabase(): SupportDatabase {
        throw NullPointerException()
    }

    override fun getDatabaseName(): String {
        throw NullPointerException()
    }
}
