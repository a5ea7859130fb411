package app.multitask

import app.request.StringDecoder

class TaskKey(
    val type: Kind,
    val source: Placement
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TaskKey) {
            return false
        }
        if (type != other.type) {
            return false
        }
        return source == other.source
    }

    override fun hashCode(): Int {
        val result = 31 * type.hashCode() + source.hashCode()
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("", "") + type +
            StringDecoder.decode("", "") + source +
            StringDecoder.decode("", "")
    }
}
