// Stand-in for room's InvalidationTracker under its obfuscated name (not in the served room
// artifact): a = the database (n = is open, q = in a transaction); a_2 = an observer of tables.
package androidx.room

class c_2(@JvmField val a: Database) {
    class Database(private val db: RoomDatabase) {
        fun n(): Boolean = db.isOpen
        fun q(): Boolean = db.inTransaction()
    }

    abstract class a_2(@JvmField val tables: Array<String>) {
        abstract fun onInvalidated(tables: Set<String>)
    }
}
