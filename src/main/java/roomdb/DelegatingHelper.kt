package roomdb

import sqlitedb.SupportOpenHelper

/** An open helper that wraps another one. */
interface DelegatingHelper {
    fun getDelegate(): SupportOpenHelper?
}
