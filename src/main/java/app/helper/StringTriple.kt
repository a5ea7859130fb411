package app.helper

import app.request.StringDecoder

data class StringTriple(
    val first: String,
    val second: String,
    val third: String
) {
    override fun toString(): String {
        return buildString {
            append(StringDecoder.decode("", ""))
            append(first)
            append(StringDecoder.decode("", ""))
            append(second)
            append(StringDecoder.decode("", ""))
            append(third)
            append(StringDecoder.decode("", ""))
        }
    }
}
