/*
 * Loads face-crop history. On the first call in a process it trims the table while holding the
 * shared mutex. It then returns at most ten valid rows, in DAO order.
 */
package app.enhancer.data

import app.model.HistoryPhotoModel

/** 首次加载时清理历史记录，并取回最多 10 条有效记录. */
internal class LoadAiFaceCoroutine(
    private val dao: HistoryPhotoRepo,
) {
    suspend fun load(): List<HistoryPhotoModel> {
        HistoryPhotoRepo.mutex.lock()
        try {
            try {
                // The flag is cleared before trimming, so a trim that throws is not retried. Its
                // exception is only printed.
                if (HistoryPhotoRepo.needsCleanup) {
                    HistoryPhotoRepo.needsCleanup = false
                    HistoryPhotoRepo.trimHistory(dao)
                }
            } catch (th: Exception) {
                th.printStackTrace()
            }
        } finally {
            HistoryPhotoRepo.mutex.unlock()
        }
        // Runs after the unlock. Validity is checked again because files can vanish between calls.
        val validRecords = ArrayList<HistoryPhotoModel>()
        val all = dao.dao.getAll()
        all.forEach { model ->
            if (HistoryPhotoRepo.isValidRecord(model)) {
                validRecords.add(model)
            }
        }
        return validRecords.take(10)
    }
}
