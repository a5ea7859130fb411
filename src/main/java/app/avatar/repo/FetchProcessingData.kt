/*
 * Builds the style-list result from the first stored face-style record, or returns null when the
 * DAO is missing or holds no non-null record. A result pending in FaceStyleProcessingHelper, read
 * on the main dispatcher, takes the place of the stored results; otherwise the stored result JSON
 * is parsed and filtered by the record's reported ids. In both cases the style map comes from the
 * record's style JSON, and the flag is true only when newStatus equals 1.
 */
package app.avatar.repo

import app.facestyle.FaceStyleProcessingHelper
import app.model.FaceStyleProcessModel
import app.model2.AvatarStyleListResultModel
import app.model2.AvatarStyleListResultModelWrapper
import app.media2.StyleJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AvatarProcessDataRepo.fetchProcessingData(): AvatarStyleListResultModelWrapper? {
    var selectedData: FaceStyleProcessModel? = null
    val allItems = dataSource.faceStyleDao?.getAll()?.filterNotNull() ?: emptyList()
    // Uses only the first record in the order the DAO returns them.
    selectedData = allItems.getOrNull(0)
    if (selectedData == null) return null

    val fetchLatestResult = withContext(Dispatchers.Main) {
        FaceStyleProcessingHelper.pendingResult
    }

    val styleMap = StyleJson.fromJson(selectedData.styleListJsonArrayContent)
    val requestStatus = selectedData.newStatus
    if (fetchLatestResult != null) {
        return AvatarStyleListResultModelWrapper(
            styleMap,
            fetchLatestResult,
            requestStatus == 1
        )
    } else {
        val selectedIds = selectedData.getReportedIds()
        // Here the stored result JSON is the only source, so the model is built from the record's
        // own id, gender, cover path and create time.
        val resultMap = parseStyleMap(
            selectedData.resultJsonArrayContent,
            selectedIds
        )
        return AvatarStyleListResultModelWrapper(
            styleMap,
            AvatarStyleListResultModel(
                selectedData.processId,
                true,
                resultMap,
                selectedData.gender,
                selectedData.styleCoverPath,
                selectedData.createTime
            ),
            requestStatus == 1
        )
    }
}
