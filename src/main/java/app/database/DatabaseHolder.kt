package app.database

import data.sqlite.SupportDatabase

/**
 * Keeps the database that was opened for it: app.editfilter.UiEventHandler (its last kind) hands
 * the opened SupportDatabase over here.
 */
open class DatabaseHolder {
    lateinit var database: SupportDatabase
}
