package app.cipher

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup

/** The queued filter chains of an edit, drawn one after another as one GPU filter group. */
class CipherTables(filters: List<Any?>) : GPUImageFilterGroup(filters.filterIsInstance<GPUImageFilter>())
