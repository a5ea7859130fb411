/*
 * Holds one filter history entry: a filter id plus two long and two string spare slots, all
 * read-only. Equality, hashing and printing go by all five values, so entries with the same
 * content match.
 */
package app.model

class FilterHistoryModel(
    val filterId: String,
    val backupLong1: Long,
    val backupLong2: Long,
    val backupString1: String,
    val backupString2: String
) {
    /**
     * Two entries with the same filterId but different spare slots are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterHistoryModel) return false

        if (filterId != other.filterId) return false
        if (backupLong1 != other.backupLong1) return false
        if (backupLong2 != other.backupLong2) return false
        if (backupString1 != other.backupString1) return false
        if (backupString2 != other.backupString2) return false

        return true
    }

    /**
     * Uses the same five fields as equals.
     */
    override fun hashCode(): Int {
        var result = filterId.hashCode()
        result = 31 * result + backupLong1.hashCode()
        result = 31 * result + backupLong2.hashCode()
        result = 31 * result + backupString1.hashCode()
        result = 31 * result + backupString2.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilterHistoryModel(filterId=$filterId, backupLong1=$backupLong1, backupLong2=$backupLong2, backupString1=$backupString1, backupString2=$backupString2)"
    }
}
