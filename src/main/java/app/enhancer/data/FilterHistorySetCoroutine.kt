/*
 * Reads every row from the repository's DAO and maps each through FilterHistoryMapper into a set
 * without duplicates.
 */
package app.enhancer.data

import app.model.CropStateManager

class FilterHistorySetCoroutine(private val repository: FilterHistoryRepo) {
    suspend fun run(): Set<String> {
        val all = repository.dao.getAll()
        return all.asSequence().map(FilterHistoryMapper()).toSet()
    }
}
