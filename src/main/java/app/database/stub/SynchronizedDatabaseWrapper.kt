/*
 * Fills both open-helper interfaces without a working database, and its initializer throws
 * NullPointerException, so construction itself fails. Each override except getDelegate, which
 * returns null, throws the same exception, and close also synchronizes on the instance.
 */
package app.database.stub

import roomdb.DelegatingHelper
import data.sqlite.SupportDatabase
import sqlitedb.SupportOpenHelper

class SynchronizedDatabaseWrapper : DelegatingHelper, SupportOpenHelper {

    init {
        throw NullPointerException()
    }

    override fun setWriteAheadLoggingEnabled(z: Boolean) {
        throw NullPointerException()
    }

    @Synchronized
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
