package home

import app.request.StringDecoder

object TextJoiner {
fun combineStrings(left: String, right: String, prefix: String, separator: String, suffix: String): String {
    // Only left and right are used. The prefix, separator and suffix are ignored.
    return StringDecoder.deobfuscateString(left, right)
}

/** The same decode, for callers that name it join; the trailing parts are ignored likewise. */
@JvmStatic
fun join(left: String, right: String, prefix: String = "", separator: String = "", suffix: String = ""): String =
    combineStrings(left, right, prefix, separator, suffix)
}
