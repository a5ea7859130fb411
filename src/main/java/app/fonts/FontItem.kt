package app.fonts

import app.request.StringDecoder

data class FontItem(
    val position: Int,
    val label: String,
    val description: String,
    var selected: Boolean = false
) {
    // The field labels are stored encoded
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        builder.append(position)
        builder.append(StringDecoder.decode("", ""))
        builder.append(label)
        builder.append(StringDecoder.decode("", ""))
        builder.append(description)
        builder.append(StringDecoder.decode("", ""))
        builder.append(selected)
        builder.append(StringDecoder.decode("", ""))
        return builder.toString()
    }
}
