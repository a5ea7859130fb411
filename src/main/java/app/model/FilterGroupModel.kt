/*
 * Tracks one filter group: its upload paths, face flag, process id, status, and four result slots
 * keyed ORIGIN to THIRD. The slots live in a concurrent map. The reset methods refill it with
 * fresh FilterResult objects, and the position getters read it, with defaults for negative or
 * absent keys. Equality and hashing use every mutable field, so a group's hash changes whenever it
 * is edited.
 */
package app.model

import java.util.concurrent.ConcurrentHashMap

class FilterGroupModel {
    var stencilId: String = ""
    var isPro: Boolean = false
    var uploadFilePath: String = ""
    var uploadS3Path: String = ""
    var hasFace: Boolean = false //是否有脸
    var processId: String = ""
    var resultStatus: Int = 0
    /**
     * All four keys exist from construction. The methods below refill them but never add other
     * keys.
     */
    var resultMap: ConcurrentHashMap<Int, FilterResult> =
        ConcurrentHashMap(
            mapOf(
                FilterResult.ORIGIN to FilterResult(showJudge = true, isSelectHd = false),
                FilterResult.FIRST to FilterResult(showJudge = true, isSelectHd = false),
                FilterResult.SECOND to FilterResult(showJudge = true, isSelectHd = false),
                FilterResult.THIRD to FilterResult(showJudge = true, isSelectHd = false),
            )
        )


    /** The result slots under the name the process screen's exit (ResultExitRunnable) reads. */
    val items: Map<Int, FilterResult> get() = resultMap

    /*
     * 释放掉重置风格的结果（不重置原图）
     */
    fun resetPartialResults() {
        // New objects replace the old ones, dropping those slots' paths, HD choice and reported
        // flag, while the ORIGIN slot keeps its state.
        resultMap[FilterResult.FIRST] = FilterResult(showJudge = true, isSelectHd = false)
        resultMap[FilterResult.SECOND] = FilterResult(showJudge = true, isSelectHd = false)
        resultMap[FilterResult.THIRD] = FilterResult(showJudge = true, isSelectHd = false)
    }

    fun getResultHdFilePath(position: Int): String = if (position >= 0) {
        resultMap[position]?.resultHdFilePath ?: ""

    } else {
        ""
    }

    fun isSelectHd(position: Int): Boolean = if (position >= 0) {
        resultMap[position]?.isSelectHd ?: false

    } else {
        false
    }

    fun isShowJudge(position: Int): Boolean = if (position >= 0) {
        // An absent slot reads as shown (true) but a negative position reads as hidden (false), so
        // the two cases differ.
        resultMap[position]?.showJudge ?: true

    } else {
        false
    }

    //当前组是否构建完成
    val isComplete: Boolean
        get() = resultStatus == 7


    fun resetResults() {
        // Clearing first drops any keys added straight into resultMap. Until the four puts finish,
        // a reader on another thread may find a slot missing and get the getters' defaults.
        resultMap.clear()
        resultMap[FilterResult.ORIGIN] = FilterResult(showJudge = true, isSelectHd = false)
        resultMap[FilterResult.FIRST] = FilterResult(showJudge = true, isSelectHd = false)
        resultMap[FilterResult.SECOND] = FilterResult(showJudge = true, isSelectHd = false)
        resultMap[FilterResult.THIRD] = FilterResult(showJudge = true, isSelectHd = false)
    }

    /*
     * 设置是否使用高清图：0：原图，1：第一张生成图，2：第二张生成图，3：第三张生成图
     */
    fun setSelectHd(position: Int, isSelectHd: Boolean) {
        if (position < 0) {
            return
        }
        // An absent position is a no-op, so setSelectHd(5, true) creates no slot.
        resultMap[position]?.isSelectHd = isSelectHd
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterGroupModel) return false

        if (stencilId != other.stencilId) return false
        if (isPro != other.isPro) return false
        if (uploadFilePath != other.uploadFilePath) return false
        if (uploadS3Path != other.uploadS3Path) return false
        if (hasFace != other.hasFace) return false
        if (processId != other.processId) return false
        if (resultStatus != other.resultStatus) return false
        if (resultMap != other.resultMap) return false

        return true
    }

    /**
     * Mixes every field that equals compares. A group held in a hash set and then edited is no
     * longer found by lookup.
     */
    override fun hashCode(): Int {
        var result = stencilId.hashCode()
        result = 31 * result + isPro.hashCode()
        result = 31 * result + uploadFilePath.hashCode()
        result = 31 * result + uploadS3Path.hashCode()
        result = 31 * result + hasFace.hashCode()
        result = 31 * result + processId.hashCode()
        result = 31 * result + resultStatus
        result = 31 * result + resultMap.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilterGroupModel(stencilId=$stencilId, isPro=$isPro, uploadFilePath=$uploadFilePath, uploadS3Path=$uploadS3Path, hasFace=$hasFace, processId=$processId, resultStatus=$resultStatus, resultMap=$resultMap)"
    }
}
