/*
 * Describes one result slot: its file and remote paths, HD file path, status, and the flags for
 * showing and HD choice. The companion constants are the slot keys FilterGroupModel uses for its
 * result map.
 */
package app.model

class FilterResult(
    val resultFilePath: String = "",
    val resultS3Path: String = "",
    var showJudge: Boolean,
    var isSelectHd: Boolean,
    var resultHdFilePath: String = "", //高清图文件路径
    val status: Int = 0
) {
    /**
     * Declared in the body, so it is not a constructor argument. Every new instance starts
     * unreported, yet equals and hashCode still count it.
     */
    var reported: Boolean = false

    companion object {
        const val ORIGIN = 0
        const val FIRST = 1
        const val SECOND = 2
        const val THIRD = 3
    }

    /**
     * Compares all seven properties, so flipping showJudge, isSelectHd or reported makes a slot
     * unequal to an otherwise matching one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterResult) return false

        if (resultFilePath != other.resultFilePath) return false
        if (resultS3Path != other.resultS3Path) return false
        if (resultHdFilePath != other.resultHdFilePath) return false
        if (showJudge != other.showJudge) return false
        if (isSelectHd != other.isSelectHd) return false
        if (status != other.status) return false
        if (reported != other.reported) return false

        return true
    }

    override fun hashCode(): Int {
        var result = resultFilePath.hashCode()
        result = 31 * result + resultS3Path.hashCode()
        result = 31 * result + resultHdFilePath.hashCode()
        result = 31 * result + showJudge.hashCode()
        result = 31 * result + isSelectHd.hashCode()
        result = 31 * result + status
        result = 31 * result + reported.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilterResultTriple(resultFilePath=$resultFilePath, resultS3Path=$resultS3Path, resultHdFilePath=$resultHdFilePath, showJudge=$showJudge, isSelectHd=$isSelectHd, status=$status, reported=$reported)"
    }

}
