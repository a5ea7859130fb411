package app.config2

/** The default filter config source: the file- and preference-backed store. */
fun FilterConfigSource(): FilterConfigSource = FilterConfigStore()
