package app.enhancer.data

import app.model.CropStateManager

class FilterHistorySetCoroutine(private val repository: FilterHistoryRepo) {
    suspend fun run(): Set<CropStateManager> {
        val all = repository.dao.all
        // Goes through a Set, so mapped values that are equal appear only once.
        return all.asSequence().map(FilterHistoryMapper()).toSet()
    }
}
