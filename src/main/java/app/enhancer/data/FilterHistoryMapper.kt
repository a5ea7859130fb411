package app.enhancer.data

import app.model.FilterHistoryModel

/** Maps a filter history record to the filter id it records. */
class FilterHistoryMapper : (FilterHistoryModel) -> String {
    override fun invoke(model: FilterHistoryModel): String = model.filterId
}
