package driver

import app.sqlite.SqliteConnection
import data.sqlite.SupportDatabase

/** A driver connection that sits over a support database; migrations reach the database through it. */
abstract class DriverConnectionImpl(val database: SupportDatabase) : SqliteConnection
