package app.strings

import text.BracketUtil

/** The request path built from this prefix and a hidden part; the hidden part stays with BracketUtil. */
fun CharSequence.unwrap(encoded: String, key: String): String = BracketUtil.decodeString(this, encoded, key)
