package result

import app.enhance.ResultItem

/** Labels found for a batch of names, and for the name pairs asked for. */
data class BatchResult(
    val items: List<ResultItem>,
    val pairs: List<Pair<ResultItem, ResultItem>>,
)
