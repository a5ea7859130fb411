/*
 * Bundles a list's view type, items, diff-skip flag and optional range update.
 */
package app.photo

data class PhotoListState(
        val viewType: Int,
        val shouldSkipDiffCalculate: Boolean,
        val dataList: List<PhotoUiModel>,
        val notifyItemRange: NotifyItemRangeData?
)
