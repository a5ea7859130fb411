package kotlinutil

/** A schema migration that cannot run; [code] says which kind. */
class MigrationException(message: String, val code: Int) : IllegalStateException(message)
