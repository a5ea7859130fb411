package media

/** Holds the query type that SupportDatabase.query takes. */
class BaseSelectMediaViewModel private constructor() {
    class Loader private constructor() {
        interface Query : androidx.sqlite.db.SupportSQLiteQuery
    }
}
