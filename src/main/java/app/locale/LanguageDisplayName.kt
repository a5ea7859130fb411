package app.locale

import app.pairs.Language

/** The language's name in its own language, e.g. "français" for FR. */
val Language.displayName: String
    get() = toLocale().let { it.getDisplayName(it) }
