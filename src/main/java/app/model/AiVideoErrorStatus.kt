/*
 * Holds a failure as a type string and an integer code, and compares, hashes and prints it by both
 * values, so equal pairs match as map keys.
 */
package app.model

class AiVideoErrorStatus(val failType: String, val errorType: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AiVideoErrorStatus) return false
        return failType == other.failType && errorType == other.errorType
    }

    override fun hashCode(): Int {
        return failType.hashCode() * 31 + errorType.hashCode()
    }

    override fun toString(): String {
        return "AiVideoErrorStatus(failType=$failType, errorType=$errorType)"
    }
}
