// Stand-in for GPUImage's GPUImageFilterGroup under its obfuscated name (not served as such):
// r is the filter list and p() rebuilds the merged chain after it changed.
package if_

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup

open class h_2 : GPUImageFilterGroup() {
    val r: MutableList<GPUImageFilter>
        get() = filters

    fun p() = updateMergedFilters()
}
